package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

/**
 * Stand-in for StorageReference: gs://bucket/path, kept as files/storage/bucket/path.
 */
public final class StorageReference {
    public final Uri uri;
    public final FirebaseStorage storage;

    public StorageReference(Uri uri, FirebaseStorage storage) {
        this.uri = uri;
        this.storage = storage;
    }

    public File file() {
        return new File(storage.app.context.getFilesDir(), "storage/" + uri.getAuthority() + uri.getPath());
    }

    /** The stored object's location, or -13010 when nothing is stored there. */
    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            return Tasks.forException(new StorageException(-13010, null));
        }
        return Tasks.forResult(uri);
    }
}
