/*
 * A supplier that builds a new zd0 on every get, so no two calls return the same instance.
 */
package adapters;

import yads.y43;
import yads.zd0;

public final class NewValueSupplier implements y43 {

    @Override
    public final Object get() {
        return new zd0();
    }
}
