/*
 * The same kind of entry test as a Predicate, deferring to qd0.a after casting the object to
 * Map.Entry.
 */
package adapters;

import predicates.Predicate;

import java.util.Map;

import yads.qd0;

public final class EntryPredicate implements Predicate {

    public EntryPredicate() {
    }

    @Override
    public final boolean apply(Object obj) {
        return qd0.a((Map.Entry) obj);
    }
}
