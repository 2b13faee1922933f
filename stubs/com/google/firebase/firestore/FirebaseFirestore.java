package com.google.firebase.firestore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for FirebaseFirestore (not served here): a database of JSON records in the app's files
 * on this machine, one file per record.
 */
public final class FirebaseFirestore {
    final Context context;
    final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firestore-write");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseFirestore(Context context) {
        this.context = context;
    }

    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        Context context = FirebaseApp.getInstance().context;
        // A changed FirebaseApp context gets a new instance, with its own write thread; Firebase
        // keeps one instance per app.
        if (instance == null || instance.context != context) {
            instance = new FirebaseFirestore(context);
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }
}
