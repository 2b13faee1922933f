package com.google.firebase.storage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Storage's executors: uploads run on daemon background threads.
 */
public final class StorageTaskScheduler {
    private StorageTaskScheduler() {
    }

    public static final Executor UPLOAD_QUEUE_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "storage-upload");
        thread.setDaemon(true);
        return thread;
    });
}
