/*
 * Base main-thread dispatcher that does no delay scheduling of its own. scheduleDelayed forwards
 * the delay value, the task and the context to the shared DefaultDelays.delay scheduler and
 * returns that scheduler's Disposable.
 */
package app.scheduler;

import dispatch.DefaultDelays;
import dispatch.DelayScheduler;
import dispatch.Disposable;
import dispatch.MainDispatcherBase;

import execution.ExecutionContext;

public abstract class MainDispatcher extends MainDispatcherBase implements DelayScheduler {

    @Override public Disposable scheduleDelayed(long j, Runnable runnable, ExecutionContext executionContext) {
        return DefaultDelays.delay.scheduleDelayed(j, runnable, executionContext);
    }

}
