/*
 * Predicate that returns Boolean.TRUE for a Class whose getSimpleName is empty, which is the case
 * for anonymous classes; an argument that is not a Class fails the cast.
 */
package app.reflect;

import functions.Function;

public final class AnonymousClassFilter implements Function {

    public static final AnonymousClassFilter INSTANCE = new AnonymousClassFilter();

    @Override public final Object invoke(Object o) {
        return (Boolean.valueOf(((Class)o).getSimpleName().length() == 0));
    }
}
