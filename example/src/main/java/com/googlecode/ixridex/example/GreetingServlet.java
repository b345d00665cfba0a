/*
 * Writes a one-line plain-text greeting assembled from three injected Strings: the listener's
 * unqualified binding, this servlet's "name" init-param and the context's "site" param. doGet
 * reads only fields; it depends on the injectable base class having filled them.
 */
package com.googlecode.ixridex.example;

import com.google.inject.Inject;
import com.googlecode.ixridex.core.annotations.ServletContextInitParam;
import com.googlecode.ixridex.core.annotations.ServletInitParam;
import com.googlecode.ixridex.core.servlet.AbstractInjectableServlet;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers with the listener's binding, its own init-param and the context-param from web.xml.
 */
public class GreetingServlet extends AbstractInjectableServlet {

    private static final long serialVersionUID = 1L;

    @Inject
    private String greeting;

    @Inject
    @ServletInitParam("name")
    private String name;

    @Inject
    @ServletContextInitParam("site")
    private String site;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        response.setContentType("text/plain");
        // With greeting "Hello", name "world" and site "example.org", the body is "Hello, world,
        // from example.org!".
        response.getWriter().println(greeting + ", " + name + ", from " + site + "!");
    }
}
