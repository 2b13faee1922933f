/*
 * Tests each value as a map entry through rd0.a; anything that is not a Map.Entry fails the cast.
 */
package adapters;

import java.util.Map;

import yads.og2;
import yads.rd0;

public final class EntryFilter implements og2 {

    public EntryFilter() {
    }

    @Override
    public final boolean apply(Object obj) {
        return rd0.a((Map.Entry) obj);
    }
}
