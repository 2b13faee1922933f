/*
 * Wraps an in1 so it can serve as a zm1: each call passes the context and state through to the
 * delegate unchanged.
 */
package adapters;

import yads.in1;
import yads.mo;
import yads.s63;
import yads.zm1;

public final class DelegatingConsumer implements zm1 {

    public final in1 delegate;

    public DelegatingConsumer(in1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(mo context, s63 state) {
        delegate.a(context, state);
    }
}
