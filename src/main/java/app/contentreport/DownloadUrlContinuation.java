/*
 * Chained after an upload task: a failed upload rethrows its exception so the whole chain fails,
 * and a successful one asks the held reference for its download location.
 */
package app.contentreport;

import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

/**
 * Turns a finished upload into the stored object's location; a failed upload passes its exception
 * on.
 */
public final class DownloadUrlContinuation implements Continuation<StorageTask, Task<Uri>> {
    public final StorageReference reference;

    public DownloadUrlContinuation(StorageReference reference) {
        this.reference = reference;
    }

    @Override
    public Task<Uri> then(Task<StorageTask> task) throws Exception {
        // The exception goes on instead of a result, so later success listeners run only after the
        // upload worked.
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return reference.getDownloadUrl();
    }
}
