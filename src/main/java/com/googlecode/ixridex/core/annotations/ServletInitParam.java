package com.googlecode.ixridex.core.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter annotation. Injects a param set in the servlet, specified
 * using an "init-param" in a webapp's web.xml.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.PARAMETER})
@BindingAnnotation
@Documented
public @interface ServletInitParam {
    // Name of the servlet init-param to inject. When the servlet has no such param, nothing is
    // bound for this annotation.
    String value();
}
