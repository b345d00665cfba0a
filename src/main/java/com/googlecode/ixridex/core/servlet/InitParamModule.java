package com.googlecode.ixridex.core.servlet;

import com.google.inject.AbstractModule;

/**
 * Used internally to extract the annotations and properly configure the module.
 */
final class InitParamModule extends AbstractModule {

    private final AnnotationsClassVisitor visitor;
    private final Class<?> typeToVisit;

    public InitParamModule(AnnotationsClassVisitor visitor, Class<?> typeToVisit) {
        this.visitor = visitor;
        this.typeToVisit = typeToVisit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure() {

        // The visit runs when the child injector is built, so handlers read the config values at
        // that moment.
        visitor.visit(this.typeToVisit, binder());
    }
}
