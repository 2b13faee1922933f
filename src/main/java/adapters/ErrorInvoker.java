/*
 * Binds a target and an exception into an mf1 callback; invoke casts its argument to af and passes
 * all three to kb0.d when kind is 0, otherwise to kb0.b.
 */
package adapters;

import yads.af;
import yads.kb0;
import yads.mf1;
import yads.ye;

public final class ErrorInvoker implements mf1 {

    public final int kind;
    public final ye target;
    public final Exception error;

    public ErrorInvoker(ye target, Exception error, int kind) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public final void invoke(Object arg) {
        // Any nonzero kind takes the kb0.b branch.
        switch (kind) {
            case 0:
                kb0.d(target, error, (af) arg);
                break;
            default:
                kb0.b(target, error, (af) arg);
                break;
        }
    }
}
