/*
 * Disposable that cancels one pending callback by asking the inner handler of the given
 * MainHandler to remove that exact Runnable instance.
 */
package app.scheduler;

import dispatch.Disposable;

public final class HandlerDisposable implements Disposable {

    public final MainHandler handler;
    public final Runnable callback;

    public HandlerDisposable(MainHandler handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override public final void dispose() {
        this.handler.handler.removeCallbacks(this.callback);
    }
}
