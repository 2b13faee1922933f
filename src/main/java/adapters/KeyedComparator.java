/*
 * A Comparator whose kind picks the rule: kind 0 compares two a13 values through b13.a, and any
 * other kind compares Integers through if0.b.
 */
package adapters;

import java.util.Comparator;

import yads.a13;
import yads.b13;
import yads.if0;

public final class KeyedComparator implements Comparator {

    public final int kind;

    public KeyedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                return b13.a((a13) a, (a13) b);
            default:
                // Passing elements that are not Integers with a nonzero kind throws
                // ClassCastException.
                return if0.b((Integer) a, (Integer) b);
        }
    }
}
