/*
 * Bundles four orderings chosen by kind: gj0 values through jj0.a, Ranked values by descending
 * rank, Settings candidates by two keys, and descriptor parts by ascending priority.
 */
package adapters;

import descriptors.Descriptor;

import java.util.Comparator;

import ordering.ComparisonBuilder;

import ordering.Ordering;

import rank.Ranked;

import selection.Settings;

import yads.gj0;

import yads.jj0;

public final class SwitchComparator implements Comparator {

    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                return jj0.a((gj0) a, (gj0) b);
            case 1:
                // Subtracting a's rank from b's gives descending order: ranks 5 and 3 give 3 - 5 =
                // -2, so rank 5 sorts first.
                return ((Ranked) b).rank - ((Ranked) a).rank;
            case 2:
                {
                    Settings.Candidate first = (Settings.Candidate) a;
                    Settings.Candidate second = (Settings.Candidate) b;
                    // the normal ordering applies only when both flags of the first candidate are set
                    Ordering follow;
                    if (first.withinLimits && first.supported) {
                        follow = Settings.defaultOrdering;
                    } else {
                        // The reversed ordering is used for both keys, so if the first candidate
                        // fails either check, the sense of the whole comparison flips; the second
                        // candidate's flags are never consulted.
                        follow = Settings.defaultOrdering.reverse();
                    }
                    ComparisonBuilder builder = ComparisonBuilder.start;
                    return builder.compare(first.primaryKey, second.primaryKey, follow)
                            .compare(first.secondaryKey, second.secondaryKey, follow)
                            .result();
                }
            default:
                // Ascending priority: parts with priorities 1 and 4 give 1 - 4 = -3, so priority 1
                // sorts first.
                return ((Descriptor.DescriptorPart) a).priority - ((Descriptor.DescriptorPart) b).priority;
        }
    }
}
