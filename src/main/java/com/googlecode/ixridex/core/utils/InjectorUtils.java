/*
 * Looks up the Guice injector that a context listener stored as a servlet context attribute. The
 * key comes from the servlet's or filter's config, or a default when that is absent.
 */
package com.googlecode.ixridex.core.utils;

import com.google.inject.Injector;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public final class InjectorUtils {
    
    /**
     * Name of the init-param that picks which injector to use, e.g. injector-id=admin reads the
     * attribute "admin".
     */
    private final static String INJECTOR_ID = "injector-id";
    
    private InjectorUtils() {
        
    }

    public static Injector retrieveInjector(HttpServlet servlet)
            throws ServletException {
        return retrieveInjector(servlet.getServletConfig().getInitParameter(INJECTOR_ID),
                servlet.getServletContext());
    }

    public static Injector retrieveInjector(FilterConfig filterConfig)
            throws ServletException {
        return retrieveInjector(filterConfig.getInitParameter(INJECTOR_ID),
                filterConfig.getServletContext());
    }

    private static Injector retrieveInjector(String fromConfigInjectorId,
        ServletContext context)
            throws ServletException {
        
        String injectorId;
                
        // The default matches the key the listener uses when its class has no InjectorId
        // annotation.
        if (fromConfigInjectorId == null) {
            injectorId = Injector.class.getName();
        } else {
            injectorId = fromConfigInjectorId;
        }

        Object injectorObject = context.getAttribute(injectorId);

        // The listener may not have run, or it may use a different id.
        if (injectorObject == null) {
            throw new ServletException("Guice Injector with id [" + injectorId
                    + "] not found in the Servlet Context");
        }

        // The cast fails if another object was stored under the same attribute name.
        return (Injector)injectorObject;
    }
}
