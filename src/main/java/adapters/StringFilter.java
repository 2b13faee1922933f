/*
 * Filters strings through rd0.a; input that is not a String fails the cast with
 * ClassCastException.
 */
package adapters;

import yads.og2;
import yads.rd0;

public final class StringFilter implements og2 {

    public StringFilter() {
    }

    @Override
    public final boolean apply(Object obj) {
        return rd0.a((String) obj);
    }
}
