package com.googlecode.ixridex.core.servlet;

import com.google.inject.Binder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for easy extraction of all annotations used in a concrete class. The
 * elements visited by this class are the fields and method parameters of the type
 * and its superclasses.
 */
final class AnnotationsClassVisitor {

    /**
     * Keyed by annotation type. Registering the same type again replaces the earlier handler.
     */
    private final Map<Class<? extends Annotation>, AnnotationHandler<? extends Annotation>> handlers
            = new HashMap<Class<? extends Annotation>, AnnotationHandler<? extends Annotation>>();

    /**
     * Registers an annotation handler for concrete annotation type
     * @param annotationType the class of the annotation to be handled
     * @param handler the handler that will be notified every time such annotation is visited
     */
    public <A extends Annotation> void registerHandler(Class<A> annotationType, AnnotationHandler<A> handler) {

        handlers.put(annotationType, handler);
    }

    /**
     * Recurses through each superclass up to Object. It handles annotations on declared fields and
     * on method parameters; constructor parameters are never visited.
     */
    public void visit(Class<?> type, Binder binder) {

        // check base case
        if (Object.class == type) {

            return;
        }

        for (Field field : type.getDeclaredFields()) {

            for (Annotation annotation : field.getAnnotations()) {

                // The handler runs for every occurrence, so an annotation repeated on several
                // members is handled once per member.
                handle(binder, annotation);
            }
        }

        for (Method method : type.getDeclaredMethods()) {

            for (Annotation [] methodParamAnnotations : method.getParameterAnnotations()) {

                for (Annotation annotation : methodParamAnnotations) {

                    handle(binder, annotation);
                }
            }
        }

        visit(type.getSuperclass(), binder);
    }

    @SuppressWarnings("unchecked")
    private void handle(Binder binder, Annotation annotation) {

        // This unchecked cast holds because registerHandler only stores a handler under the
        // annotation type it handles.
        AnnotationHandler<Annotation> handler =
                (AnnotationHandler<Annotation>) handlers.get(annotation.annotationType());

        // Annotations with no registered handler, such as Inject itself, are ignored.
        if (handler != null) {

            handler.handle(binder, annotation);
        }
    }
}
