/*
 * An Executor whose execute hands every runnable to ot1.a rather than running or queueing it
 * itself.
 */
package adapters;

import java.util.concurrent.Executor;

import yads.ot1;

public final class DirectExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        ot1.a(runnable);
    }
}
