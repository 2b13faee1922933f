package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for CollectionReference: records are files/firestore/collection/id.json.
 */
public final class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String name;

    CollectionReference(FirebaseFirestore firestore, String name) {
        this.firestore = firestore;
        this.name = name;
    }

    /** Stores the record under a new id; a write error fails the task with UNAVAILABLE. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        // The task completes once the file is written; Firestore's add task waits for the backend
        // to accept the write.
        TaskCompletionSource<DocumentReference> completion = new TaskCompletionSource<>();
        String json = new JSONObject(data).toString();
        firestore.executor.execute(() -> {
            // Ids here are 32 hex digits from a UUID, not Firestore's 20-character auto-ids.
            String id = UUID.randomUUID().toString().replace("-", "");
            File dir = new File(firestore.context.getFilesDir(), "firestore/" + name);
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                try (FileOutputStream out = new FileOutputStream(new File(dir, id + ".json"))) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                completion.setResult(new DocumentReference(name, id));
            } catch (IOException e) {
                completion.setException(new FirebaseFirestoreException("Write failed", FirebaseFirestoreException.Code.UNAVAILABLE, e));
            }
        });
        return completion.getTask();
    }
}
