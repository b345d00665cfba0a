package com.googlecode.ixridex.core.servlet;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.googlecode.ixridex.core.annotations.InjectorId;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Listener should be subclassed in order to
 * easily bootstrap a Guice injected application.
 * The subclass should override createContextModules() to
 * return the modules of the application.
 */
public abstract class AbstractGuiceServletContextListener implements ServletContextListener {

	private final Log log = LogFactory.getLog(this.getClass());
	
	protected Log getLog(){
		return this.log;
	}

	/**
	 * Attribute name for this listener's injector. Defaults to Injector's class name, which is
	 * also the id InjectorUtils falls back to.
	 */
	private final String injectorId;

	/**
	 * @deprecated Always throws an IllegalStateException. Use the default
	 * constructor and provide the modules through createContextModules().
	 */
	@Deprecated
	public AbstractGuiceServletContextListener(Module... modules) {
		throw new IllegalStateException("Invoked constructor has been deprecated");
	}

	/**
	 * Default constructor. At the time of construction it will check
	 * if the derived class has specified an InjectorId annotation
	 */
	public AbstractGuiceServletContextListener() {
		// Read from the runtime subclass. InjectorId is not @Inherited, so an annotation on an
		// intermediate superclass is not seen.
		if (this.getClass().isAnnotationPresent(InjectorId.class)) {
			injectorId = this.getClass().getAnnotation(InjectorId.class).value();
		} else {
			injectorId = Injector.class.getName();
		}
	}

	/**
	 * The derived class should override this method providing
	 * the modules of the application being bootstrapped. This
	 * method is not intended to be called directly.
	 */
	protected abstract List<Module> createContextModules();

	/**
	 * Removes the injector from the servlet context.
	 */
	public final void contextDestroyed(ServletContextEvent servletContextEvent) {

		ServletContext servletContext = servletContextEvent.getServletContext();

		// Same id as contextInitialized, so only this listener's injector is removed, not ones
		// stored by other listeners.
		servletContext.removeAttribute(injectorId);
	}

	/**
	 * Creates the injector from the context modules and stores it
	 * in the servlet context.
	 */
	public final void contextInitialized(ServletContextEvent servletContextEvent) {
		ServletContext servletContext = servletContextEvent.getServletContext();

		List<Module> modules = createContextModules();
		// Any Guice configuration error is thrown here and propagates out, so no attribute is set.
		Injector injector = Guice.createInjector(modules);

		servletContext.setAttribute(injectorId, injector);
	}
}
