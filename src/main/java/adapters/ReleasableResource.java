/*
 * Each release call runs the static rk0 lambda; the instance keeps no state of its own.
 */
package adapters;

import yads.rk0;
import yads.yr;

public final class ReleasableResource implements rk0, yr {

    public ReleasableResource() {
    }

    @Override
    public void release() {
        rk0._lambda$static$0();
    }
}
