/*
 * Named argument that carries a runtime Annotation and so can stand as an annotation-valued
 * argument. getAnnotation builds a new AnnotationInstance around the stored annotation on every
 * call.
 */
package app.reflect;

import java.lang.annotation.Annotation;

import names.Identifier;

import structure.AnnotationValueArgument;

public final class AnnotationElement extends NamedElement implements AnnotationValueArgument {

    public final Annotation annotation;

    public AnnotationElement(Identifier name, Annotation annotation) {
        super(name);
        this.annotation = annotation;
    }

    @Override public final AnnotationInstance getAnnotation() {
        return new AnnotationInstance(this.annotation);
    }

}
