/*
 * Named literal argument: it keeps an identifier and an arbitrary value, and getValue returns that
 * value exactly as stored, including null.
 */
package app.reflect;

import names.Identifier;

import structure.LiteralArgument;

public final class ConstantValue extends NamedElement implements LiteralArgument {

    public final Object value;

    public ConstantValue(Identifier name, Object value) {
        super(name);
        this.value = value;
    }

    @Override public final Object getValue() {
        return this.value;
    }
}
