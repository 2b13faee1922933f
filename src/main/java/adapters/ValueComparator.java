/*
 * Compares two jt values by deferring to the static jt.a, casting both arguments.
 */
package adapters;

import java.util.Comparator;

import yads.jt;

public final class ValueComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return jt.a((jt) a, (jt) b);
    }
}
