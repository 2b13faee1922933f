/*
 * The Predicate form of the string test, casting each object to String and deferring to qd0.a.
 */
package adapters;

import predicates.Predicate;

import yads.qd0;

public final class StringPredicate implements Predicate {

    public StringPredicate() {
    }

    @Override
    public final boolean apply(Object obj) {
        return qd0.a((String) obj);
    }
}
