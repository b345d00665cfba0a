package com.googlecode.ixridex.core.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class annotation. Sets the id under which a context listener stores its
 * injector in the servlet context, so that specific injectors can be used.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
@Documented
public @interface InjectorId {
    /**
     * Servlet context attribute name for the injector. Servlets and filters select it through
     * their "injector-id" init-param.
     */
    String value();
}
