/*
 * Binds a source and a destination and, on each invoke, passes the kind, both of them and the
 * argument cast to me2 into a single zn0.a call.
 */
package adapters;

import yads.me2;
import yads.mf1;
import yads.ne2;
import yads.zn0;

public final class PairInvoker implements mf1 {

    public final int kind;
    public final ne2 source;
    public final ne2 destination;

    public PairInvoker(ne2 source, ne2 destination, int kind) {
        this.kind = kind;
        this.source = source;
        this.destination = destination;
    }

    @Override
    public final void invoke(Object arg) {
        ne2 target = source;
        me2 event = (me2) arg;
        // Unlike the other kind-switched adapters, kind is forwarded as data here rather than
        // choosing a branch.
        zn0.a(kind, target, destination, event);
    }
}
