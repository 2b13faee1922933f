package W9;

import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.i_2;
import com.google.firebase.storage.p_2;

/**
 * Stand-in for the continuation that turns a finished upload into the stored object's location;
 * a failed upload passes its exception on.
 */
public final class f_2 implements Continuation<p_2, Task<Uri>> {
    public final i_2 reference;

    public f_2(i_2 reference) {
        this.reference = reference;
    }

    @Override
    public Task<Uri> then(Task<p_2> task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return reference.getDownloadUrl();
    }
}
