/*
 * Function that maps a Class to an Identifier built from its simple name. It returns null when
 * Identifier.isValid rejects that name, so callers must handle a null result.
 */
package app.reflect;

import functions.Function;

import names.Identifier;

public final class ValidSimpleName implements Function {

    public static final ValidSimpleName INSTANCE = new ValidSimpleName();

    @Override public final Object invoke(Object o) {
        String simpleName = ((Class) o).getSimpleName();
        if (!Identifier.isValid(simpleName)) {
            simpleName = null;
        }
        if (simpleName != null) {
            return Identifier.of(simpleName);
        }
        return null;
    }

}
