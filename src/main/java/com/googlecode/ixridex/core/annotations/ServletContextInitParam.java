package com.googlecode.ixridex.core.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter annotation. Injects a param set in the context. It can be
 * specified in the "context-param" in a webapp's web.xml.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.PARAMETER})
@BindingAnnotation
@Documented
public @interface ServletContextInitParam {
    // Name of the context-param to inject. When the context has no such param, nothing is bound
    // for this annotation.
    String value();
}
