package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

/**
 * Stand-in for StorageTask: queued once (state 2), run once, and completed with itself or with a
 * StorageException.
 */
public abstract class StorageTask {
    private final TaskCompletionSource<StorageTask> completion = new TaskCompletionSource<>();
    private int state = 1;

    /** Moves a new task to the queued state 2; false for any other move. */
    public synchronized boolean tryChangeState(int newState) {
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
        } catch (StorageException e) {
            completion.setException(e);
        }
    }

    abstract void upload() throws StorageException;

    /** Continues with a task once this one ends; a null executor means the main thread. */
    public <R> Task<R> continueWithTask(Executor executor, Continuation<StorageTask, Task<R>> continuation) {
        return completion.getTask().continueWithTask(executor != null ? executor : TaskExecutors.MAIN_THREAD,
                continuation);
    }
}
