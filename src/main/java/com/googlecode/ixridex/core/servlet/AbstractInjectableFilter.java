/*
 * Base filter whose init fetches the Guice injector stored in the servlet context and builds a
 * child injector from it. The child binds the filter and context init parameters that the subclass
 * asks for by annotation, then injects the filter's own members.
 */
package com.googlecode.ixridex.core.servlet;

import com.google.inject.Injector;
import com.googlecode.ixridex.core.annotations.FilterInitParam;
import com.googlecode.ixridex.core.annotations.ServletContextInitParam;
import com.googlecode.ixridex.core.utils.InjectorUtils;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This filter base class is the simplest way to use Guice for initialization
 * of all component within a filter.
 */
public abstract class AbstractInjectableFilter implements Filter {

	private final Log log = LogFactory.getLog(this.getClass());

	protected Log getLog() {
		return this.log;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void init(FilterConfig filterConfig) throws ServletException {

		// Throws a ServletException when no injector is stored under the id set by this filter's
		// config, so init stops before any binding is made.
		final Injector parentInjector = InjectorUtils.retrieveInjector(filterConfig);

		final AnnotationsClassVisitor visitor = new AnnotationsClassVisitor();

		visitor.registerHandler(FilterInitParam.class,
                new FilterInitParamHandler(filterConfig));

        visitor.registerHandler(ServletContextInitParam.class,
                new ServletContextInitParamHandler(filterConfig.getServletContext()));

		// Handlers must be registered before this call, because the module visits this.getClass()
		// and its superclasses while the child injector is being created.
		final Injector injector = parentInjector.createChildInjector(new InitParamModule(visitor,
                this.getClass()));

		if (log.isDebugEnabled()) {
			log.debug("Injecting memebers on Filter [" + filterConfig.getFilterName() + "]");
		}

		// Fields and methods annotated with FilterInitParam or ServletContextInitParam get the
		// bound constants, and other dependencies resolve through the parent.
		injector.injectMembers(this);

        if (log.isDebugEnabled()) {
            log.debug("Filter [" + filterConfig.getFilterName() + "] successfully intialized");
        }
	}

}
