/*
 * Binds a servlet init parameter as a Guice constant for each ServletInitParam annotation found on
 * the servlet class.
 */
package com.googlecode.ixridex.core.servlet;

import com.google.inject.Binder;
import com.googlecode.ixridex.core.annotations.ServletInitParam;

import javax.servlet.ServletConfig;

/**
 * Handler for the servlet init param annotation
 */
final class ServletInitParamHandler implements AnnotationHandler<ServletInitParam> {

    private final ServletConfig servletConfig;

    public ServletInitParamHandler(ServletConfig servletConfig) {
        this.servletConfig = servletConfig;
    }

    /**
     * {@inheritDoc}
     */
    public void handle(Binder binder, ServletInitParam annotation) {

        String initParam = servletConfig.getInitParameter(annotation.value());

        // An init-param that is not set produces no binding.
        if (initParam == null) {

            return;
        }

        // Keyed by the annotation instance: @ServletInitParam("x") receives the value of
        // init-param "x".
        binder.bindConstant().annotatedWith(annotation).to(initParam);
    }

}
