/*
 * Orders a13 values by the result of b13.b, casting both arguments without a check.
 */
package adapters;

import java.util.Comparator;

import yads.a13;
import yads.b13;

public final class RankComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return b13.b((a13) a, (a13) b);
    }
}
