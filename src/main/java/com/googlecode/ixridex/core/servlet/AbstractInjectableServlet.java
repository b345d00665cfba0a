/*
 * Base servlet whose final init finds the shared Guice injector, then builds a child injector from
 * it. The child binds the servlet and context init parameters that the subclass asks for by
 * annotation, then injects the servlet's own members.
 */
package com.googlecode.ixridex.core.servlet;

import com.google.inject.Injector;
import com.googlecode.ixridex.core.annotations.ServletContextInitParam;
import com.googlecode.ixridex.core.annotations.ServletInitParam;
import com.googlecode.ixridex.core.utils.InjectorUtils;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Base class for all GuiceServlets
 */
public abstract class AbstractInjectableServlet extends HttpServlet {

    private static final long serialVersionUID = -4282517407729638139L;

    private final Log log = LogFactory.getLog(this.getClass());

    protected Log getLog() {
        return this.log;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void init(ServletConfig servletConfig) throws ServletException {
        // Must run first: retrieveInjector(this) reads getServletConfig() and getServletContext(),
        // which depend on the config this call stores.
        super.init(servletConfig);

        // The injector id comes from this servlet's injector-id init param, so two servlets can
        // use different injectors.
        final Injector parentInjector = InjectorUtils.retrieveInjector(this);

        final AnnotationsClassVisitor visitor = new AnnotationsClassVisitor();

        visitor.registerHandler(ServletInitParam.class,
                new ServletInitParamHandler(servletConfig));

        visitor.registerHandler(ServletContextInitParam.class,
                new ServletContextInitParamHandler(servletConfig.getServletContext()));

        // Registration must come before this call, since the module's configure() visits the class
        // and its superclasses while the child injector is created.
        final Injector injector = parentInjector.createChildInjector(new InitParamModule(visitor,
                this.getClass()));

        if (log.isDebugEnabled()) {
            log.debug("Injecting memebers on Servlet [" + this.getServletName() + "]");
        }

        // Injects the subclass's members only after every annotated parameter has been bound.
        injector.injectMembers(this);

        if (log.isDebugEnabled()) {
            log.debug("Servlet [" + this.getServletName() + "] successfully intialized");
        }
    }

}
