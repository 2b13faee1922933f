package P5;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Storage's executors: uploads run on daemon background threads.
 */
public final class o_2 {
    private o_2() {
    }

    public static final Executor d = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "storage-upload");
        thread.setDaemon(true);
        return thread;
    });
}
