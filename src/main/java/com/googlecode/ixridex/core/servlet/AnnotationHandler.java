package com.googlecode.ixridex.core.servlet;

import com.google.inject.Binder;

import java.lang.annotation.Annotation;

/**
 * Handles an annotation of a certain type. The handler may choose to bind a
 * value depending on the concrete annotation instance.
 */
interface AnnotationHandler<A extends Annotation> {

    /**
     * Called when the annotation handled by the handler has been found at a visitable place
     * of the class.
     * @param binder used to programmatically bind more elements.
     * @param annotation the found annotation. It can be used to expose concrete annotation data
     */
    void handle(Binder binder, A annotation);
}
