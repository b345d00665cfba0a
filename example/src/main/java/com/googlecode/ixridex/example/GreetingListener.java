/*
 * Supplies the application's injector with one module that binds the unqualified String to
 * "Hello", which reaches GreetingServlet's plain @Inject greeting field.
 */
package com.googlecode.ixridex.example;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.googlecode.ixridex.core.servlet.AbstractGuiceServletContextListener;

import java.util.Collections;
import java.util.List;

/**
 * Builds the application's injector. Its module binds the greeting that GreetingServlet uses.
 */
public class GreetingListener extends AbstractGuiceServletContextListener {

    @Override
    protected List<Module> createContextModules() {
        return Collections.<Module>singletonList(new AbstractModule() {
            @Override
            protected void configure() {
                // Without an annotation this binding matches only unqualified String keys, so the
                // annotated init-param fields never receive it.
                bind(String.class).toInstance("Hello");
            }
        });
    }
}
