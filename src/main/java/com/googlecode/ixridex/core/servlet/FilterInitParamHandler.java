/*
 * Binds a filter init parameter as a Guice constant for each FilterInitParam annotation found on
 * the filter class.
 */
package com.googlecode.ixridex.core.servlet;

import com.google.inject.Binder;
import com.googlecode.ixridex.core.annotations.FilterInitParam;

import javax.servlet.FilterConfig;

/**
 * Handler for the filter init param annotation
 */
final class FilterInitParamHandler implements AnnotationHandler<FilterInitParam> {

    private final FilterConfig filterConfig;

    public FilterInitParamHandler(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    /**
     * {@inheritDoc}
     */
    public void handle(Binder binder, FilterInitParam annotation) {

        String initParam = filterConfig.getInitParameter(annotation.value());

        // A missing parameter gets no binding at all.
        if (initParam == null) {

            return;
        }

        // The key is the annotation instance, so the value of init param "x" is bound only for
        // @FilterInitParam("x").
        binder.bindConstant().annotatedWith(annotation).to(initParam);
    }

}
