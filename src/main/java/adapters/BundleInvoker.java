/*
 * Implements two unrelated interfaces with no state: invoke casts its value to me2 and hands it to
 * zn0.b, while fromBundle defers entirely to i73.a.
 */
package adapters;

import android.os.Bundle;

import yads.i73;
import yads.me2;
import yads.mf1;
import yads.wq;
import yads.xq;
import yads.zn0;

public final class BundleInvoker implements mf1, wq {

    @Override
    public void invoke(Object value) {
        // A value of any other type throws ClassCastException here, before zn0.b runs.
        zn0.b((me2) value);
    }

    @Override
    public xq fromBundle(Bundle bundle) {
        return i73.a(bundle);
    }
}
