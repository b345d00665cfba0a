package com.googlecode.ixridex.core.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter annotation. Injects an param set in the filter in web.xml
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.PARAMETER})
@BindingAnnotation
@Documented
public @interface FilterInitParam {
    // Name of the filter init-param to inject. Nothing is bound when the filter does not define
    // it.
    String value();
}
