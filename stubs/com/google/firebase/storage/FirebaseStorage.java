package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for FirebaseStorage (not served here): a bucket kept in the app's files on this
 * machine.
 */
public final class FirebaseStorage {
    public final FirebaseApp app;
    public final String bucketName;
    /** Longest time an upload may retry, in milliseconds. */
    public long maxUploadRetryTimeMillis = 600000L;

    private FirebaseStorage(FirebaseApp app, String bucketName) {
        this.app = app;
        this.bucketName = bucketName;
    }

    /**
     * Each call builds a new object; Firebase returns one cached per app and bucket.
     */
    public static FirebaseStorage getInstance(FirebaseApp app, Uri bucketUri) {
        return new FirebaseStorage(app, bucketUri.getAuthority());
    }
}
