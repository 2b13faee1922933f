package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for FirebaseApp (Firebase is not served here): the app's context and the storage
 * bucket name, given once by the Application class.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    public final Context context;
    public final String storageBucket;

    private FirebaseApp(Context context, String storageBucket) {
        this.context = context;
        this.storageBucket = storageBucket;
    }

    /**
     * A second call replaces the app here; Firebase's initializeApp with options throws
     * IllegalStateException when the default app exists.
     */
    public static void initializeApp(Context context, String storageBucket) {
        instance = new FirebaseApp(context.getApplicationContext(), storageBucket);
    }

    /** The default app. */
    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }
}
