/*
 * Binds a target, a count and a flag into an mf1 callback that forwards them, with the argument
 * cast to af, to one of two kb0 methods.
 */
package adapters;

import yads.af;
import yads.kb0;
import yads.mf1;
import yads.ye;

public final class CountedInvoker implements mf1 {

    public final int kind;
    public final ye target;
    public final int count;
    public final boolean flag;

    /**
     * Passing count before flag builds kind 1, which invoke routes to kb0.a.
     */
    public CountedInvoker(ye target, int count, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.count = count;
        this.flag = flag;
    }

    /**
     * Passing flag before count builds kind 0, routed to kb0.b; the route is chosen only by the
     * order of the constructor arguments.
     */
    public CountedInvoker(ye target, boolean flag, int count) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.count = count;
    }

    @Override
    public final void invoke(Object arg) {
        // Each branch passes count and flag in the order its own kb0 method takes them.
        switch (kind) {
            case 0:
                kb0.b(target, flag, count, (af) arg);
                break;
            default:
                kb0.a(target, count, flag, (af) arg);
                break;
        }
    }
}
