/*
 * Binds a servlet context init parameter, as set by a context-param, as a Guice constant for each
 * ServletContextInitParam annotation.
 */
package com.googlecode.ixridex.core.servlet;

import com.google.inject.Binder;
import com.googlecode.ixridex.core.annotations.ServletContextInitParam;

import javax.servlet.ServletContext;

/**
 * Handler for the Servlet context annotation.
 */
final class ServletContextInitParamHandler
    implements AnnotationHandler<ServletContextInitParam> {

    private final ServletContext servletContext;

    public ServletContextInitParamHandler(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    /**
     * {@inheritDoc}
     */
    public void handle(Binder binder, ServletContextInitParam annotation) {

        String initParam = servletContext.getInitParameter(annotation.value());

        // A context-param that is not defined leaves the annotation unbound.
        if (initParam == null) {
            
            return;
        }

        // Keyed by the annotation instance, so each distinct name gets its own constant, shared by
        // filters and servlets alike.
        binder.bindConstant().annotatedWith(annotation).to(initParam);
    }
    
}
