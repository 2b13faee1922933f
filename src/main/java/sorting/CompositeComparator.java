package sorting;

import comparison.Comparisons;

import function.Function;

import java.util.Comparator;

/**
 * A comparator that sorts by multiple key functions in priority order.
 * The first key function that produces a non-equal comparison result wins.
 */
public final class CompositeComparator implements Comparator {

    /**
     * Applied in array order, so earlier key functions take priority over later ones.
     */
    public final Function[] keyFunctions;

    public CompositeComparator(Function[] keyFunctions) {
        this.keyFunctions = keyFunctions;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Function[] keys = keyFunctions;
        for (Function keyFunc : keys) {
            // Both key values must be Comparable, or the cast throws ClassCastException.
            int result = Comparisons.compare(
                    (Comparable) keyFunc.invoke(o1),
                    (Comparable) keyFunc.invoke(o2)
            );
            if (result != 0) {
                return result;
            }
        }
        // Zero when every key compares equal, or when there are no keys.
        return 0;
    }
}
