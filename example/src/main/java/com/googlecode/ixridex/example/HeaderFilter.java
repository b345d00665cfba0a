/*
 * Stamps each response with an X-Served-By header carrying the filter's injected "served-by"
 * init-param, then hands control to the rest of the chain.
 */
package com.googlecode.ixridex.example;

import com.google.inject.Inject;
import com.googlecode.ixridex.core.annotations.FilterInitParam;
import com.googlecode.ixridex.core.servlet.AbstractInjectableFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Adds its init-param to every response as the X-Served-By header, then passes the request on.
 */
public class HeaderFilter extends AbstractInjectableFilter {

    @Inject
    @FilterInitParam("served-by")
    private String servedBy;

    /**
     * The cast assumes an HTTP response, and the header is set before the chain runs so it is in
     * place before later components can commit the response.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        ((HttpServletResponse) response).setHeader("X-Served-By", servedBy);
        chain.doFilter(request, response);
    }

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    public void destroy() {
    }
}
