/*
 * Runs the injectable base classes in an embedded Jetty server and checks them through real HTTP
 * GETs. createContext builds a server on a loopback connector with a root context carrying the
 * "site" context param. Each test then registers listeners, servlets or filters, and get starts
 * the server on its first call, so every registration must come before the first get. Responses
 * are reduced to "status body" strings, which the assertions compare exactly or by prefix and
 * substring.
 */
package com.googlecode.ixridex.core.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.googlecode.ixridex.core.annotations.FilterInitParam;
import com.googlecode.ixridex.core.annotations.InjectorId;
import com.googlecode.ixridex.core.annotations.ServletContextInitParam;
import com.googlecode.ixridex.core.annotations.ServletInitParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.servlet.DispatcherType;
import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the base classes in an embedded Jetty, joined as a container joins them from web.xml.
 */
public class ServletContainerTest {

    /**
     * Binds the unqualified String to greeting(), which a subclass overrides so two listeners in
     * one context can install injectors that answer differently.
     */
    public static class GreetingListener extends AbstractGuiceServletContextListener {
        protected String greeting() {
            return "default injector";
        }

        @Override
        protected List<Module> createContextModules() {
            // The lambda calls greeting() only when the module is configured, so OtherListener's
            // override decides the bound value.
            return Collections.<Module>singletonList(
                    binder -> binder.bind(String.class).toInstance(greeting()));
        }
    }

    /**
     * Registers its injector under the id "other"; a servlet selects it with the "injector-id"
     * init-param.
     */
    @InjectorId("other")
    public static class OtherListener extends GreetingListener {
        @Override
        protected String greeting() {
            return "other injector";
        }
    }

    public static class GreetingServlet extends AbstractInjectableServlet {
        @Inject String greeting;
        /**
         * The init-param arrives as text and is injected into an int, so "7" prints as 7.
         */
        @Inject @ServletInitParam("count") int count;
        @Inject @ServletContextInitParam("site") String site;

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response)
                throws IOException {
            response.getWriter().print(greeting + " " + count + " " + site);
        }
    }

    /** Takes its enum through a setter, so the visit has to read method parameters. */
    public static class UnitFilter extends AbstractInjectableFilter {
        /**
         * Not annotated itself; it is filled through setUnit, whose parameter carries the
         * qualifier.
         */
        TimeUnit unit;
        @Inject @ServletContextInitParam("site") String site;

        @Inject
        void setUnit(@FilterInitParam("unit") TimeUnit unit) {
            this.unit = unit;
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
                throws IOException {
            // With unit MINUTES, toSeconds(2) gives 120, so the body is "120 example.org"; the
            // chain is never called, so no servlet needs to exist at the requested path.
            response.getWriter().print(unit.toSeconds(2) + " " + site);
        }

        public void destroy() {
        }
    }

    /** Only in this superclass is "name" named, so the visit has to reach it. */
    public static class FieldAndSetterServlet extends AbstractInjectableServlet {
        /**
         * Field and setter name the same init-param, so one value must reach both injection
         * points.
         */
        @Inject @ServletInitParam("name") String field;
        String setter;

        @Inject
        void setName(@ServletInitParam("name") String name) {
            setter = name;
        }
    }

    public static class RulesServlet extends FieldAndSetterServlet {
        /**
         * These params are never set; being optional, the fields keep their initializer "kept"
         * instead of failing injection.
         */
        @Inject(optional = true) @ServletInitParam("absent") String absentInitParam = "kept";
        @Inject(optional = true) @ServletContextInitParam("absent") String absentContextParam = "kept";

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response)
                throws IOException {
            response.getWriter().print(
                    absentInitParam + " " + absentContextParam + " " + field + " " + setter);
        }
    }

    private Server server;
    private ServerConnector connector;
    private ServletContextHandler context;

    @Before
    public void createContext() {
        server = new Server();
        connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 takes any free port; get reads the real one from getLocalPort once the server has
        // started.
        connector.setPort(0);
        server.addConnector(connector);
        context = new ServletContextHandler(server, "/");
        context.setInitParameter("site", "example.org");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Starts the server if needed and answers the status and body of a GET. */
    private String get(String path) throws Exception {
        if (!server.isStarted()) {
            server.start();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + connector.getLocalPort() + path).openConnection();
        int status = connection.getResponseCode();
        // HttpURLConnection throws from getInputStream for error statuses, so bodies at 400 and
        // above come from the error stream.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return status + " " + (scanner.hasNext() ? scanner.next() : "");
        }
    }

    @Test
    public void servletGetsListenerBindingAndParamsAndStopRemovesInjector() throws Exception {
        // Jetty destroys listeners in reverse order and clears the attributes after them, so this
        // listener, added first, sees what the Guice listener left.
        final Object[] leftOnStop = {"not stopped"};
        context.addEventListener(new ServletContextListener() {
            public void contextInitialized(ServletContextEvent event) {
            }

            public void contextDestroyed(ServletContextEvent event) {
                // Reads what the Guice listener left under the Injector class name; null means its
                // destroy removed the injector.
                leftOnStop[0] = event.getServletContext().getAttribute(Injector.class.getName());
            }
        });
        context.addEventListener(new GreetingListener());
        context.addServlet(GreetingServlet.class, "/greeting").setInitParameter("count", "7");

        // "default injector" from GreetingListener, 7 from the servlet's init-param and
        // "example.org" from the context param.
        assertEquals("200 default injector 7 example.org", get("/greeting"));

        // Stopped here rather than in @After so the assertion can see what the capturing listener
        // recorded.
        server.stop();
        assertNull(leftOnStop[0]);
    }

    @Test
    public void filterGetsEnumInitParamAndContextParam() throws Exception {
        context.addEventListener(new GreetingListener());
        context.addFilter(UnitFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST))
                .setInitParameter("unit", "MINUTES");

        assertEquals("200 120 example.org", get("/anything"));
    }

    @Test
    public void injectorIdSelectsNamedInjectorAndUnknownIdFailsInit() throws Exception {
        context.addEventListener(new GreetingListener());
        context.addEventListener(new OtherListener());
        ServletHolder named = context.addServlet(GreetingServlet.class, "/named");
        named.setInitParameter("injector-id", "other");
        named.setInitParameter("count", "1");
        // No listener registered "unknown", so this servlet's initialisation fails and the GET
        // answers with a 500 carrying the exception message.
        context.addServlet(GreetingServlet.class, "/unknown").setInitParameter("injector-id", "unknown");

        // The named injector supplies the greeting, while count and site still come from the
        // servlet and context params.
        assertEquals("200 other injector 1 example.org", get("/named"));
        String unknown = get("/unknown");
        assertTrue(unknown, unknown.startsWith("500 ") && unknown.contains(
                "Guice Injector with id [unknown] not found in the Servlet Context"));
    }

    @Test
    public void missingParamsBindNothingAndSuperclassParamReachesFieldAndSetter() throws Exception {
        context.addEventListener(new GreetingListener());
        context.addServlet(RulesServlet.class, "/rules").setInitParameter("name", "both");

        // "kept kept" comes from the two unset optional params, and "both both" from the
        // superclass field and setter both receiving the "name" init-param.
        assertEquals("200 kept kept both both", get("/rules"));
    }
}
