/*
 * Fixes a payload at construction and, on each zm1 callback, passes it to the handler ahead of the
 * context and state it receives.
 */
package adapters;

import yads.mo;
import yads.ry;
import yads.s63;
import yads.zm1;

public final class BoundConsumer implements zm1 {

    public final ry handler;
    public final Object payload;

    public BoundConsumer(ry handler, Object payload) {
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final void a(mo context, s63 state) {
        handler.a(payload, context, state);
    }
}
