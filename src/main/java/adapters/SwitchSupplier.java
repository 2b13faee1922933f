/*
 * A supplier whose kind decides how the stored argument is used: kind 0 passes it as a Class to
 * fe0.a, and any other kind passes it as a Context to rn0.a.
 */
package adapters;

import android.content.Context;

import yads.fe0;
import yads.rn0;
import yads.y43;

public final class SwitchSupplier implements y43 {

    public final int kind;
    public final Object argument;

    /**
     * The argument must match the kind, since get casts it on every call.
     */
    public SwitchSupplier(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return fe0.a((Class) argument);
            default:
                return rn0.a((Context) argument);
        }
    }
}
