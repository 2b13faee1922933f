/*
 * Base for named annotation arguments; it stores the identifier in a final field, and the final
 * getName returns that same reference.
 */
package app.reflect;

import names.Identifier;

import structure.AnnotationArgument;

public abstract class NamedElement implements AnnotationArgument {

    public final Identifier name;

    public NamedElement(Identifier name) {
        this.name = name;
    }

    @Override public final Identifier getName() {
        return this.name;
    }
}
