/*
 * Adapts a stored target and options into an mf1 callback: invoke casts its argument to af and
 * forwards all three to one of two static kb0 methods, picked by kind.
 */
package adapters;

import yads.af;
import yads.kb0;
import yads.mf1;
import yads.pa0;
import yads.ye;

public final class ActionInvoker implements mf1 {

    public final int kind;
    public final ye target;
    public final pa0 options;

    public ActionInvoker(ye target, pa0 options, int kind) {
        this.kind = kind;
        this.target = target;
        this.options = options;
    }

    @Override
    public final void invoke(Object arg) {
        // Only kind 0 selects kb0.c; every other value, negative ones included, falls to kb0.b, so
        // no kind is rejected.
        switch (kind) {
            case 0:
                kb0.c(target, options, (af) arg);
                break;
            default:
                kb0.b(target, options, (af) arg);
                break;
        }
    }
}
