/*
 * Supplies whatever oe0.a returns on each get call, holding no state itself.
 */
package adapters;

import yads.oe0;
import yads.y43;

public final class DefaultSupplier implements y43 {

    @Override
    public final Object get() {
        return oe0.a();
    }
}
