package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

/**
 * Stand-in for StorageTask: queued once (state 2), run once, and completed with itself or with a
 * g_2.
 */
public abstract class p_2 {
    private final TaskCompletionSource<p_2> completion = new TaskCompletionSource<>();
    private int state = 1;

    /** Moves a new task to the queued state 2; false for any other move. */
    public synchronized boolean h(int newState) {
        if (state == 1 && newState == 2) {
            state = newState;
            return true;
        }
        return false;
    }

    public final void run() {
        try {
            upload();
            completion.setResult(this);
        } catch (g_2 e) {
            completion.setException(e);
        }
    }

    abstract void upload() throws g_2;

    /** Continues with a task once this one ends; a null executor means the main thread. */
    public <R> Task<R> a(Executor executor, Continuation<p_2, Task<R>> continuation) {
        return completion.getTask().continueWithTask(executor != null ? executor : TaskExecutors.MAIN_THREAD,
                continuation);
    }
}
