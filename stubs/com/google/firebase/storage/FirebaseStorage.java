package com.google.firebase.storage;

import android.net.Uri;

import d6.f_2;

/**
 * Stand-in for FirebaseStorage (not served here): a bucket kept in the app's files on this
 * machine.
 */
public final class b_2 {
    public final f_2 app;
    /** The bucket name. */
    public final String d;
    /** Longest time an upload may retry, in milliseconds. */
    public long e = 600000L;

    private b_2(f_2 app, String bucket) {
        this.app = app;
        this.d = bucket;
    }

    public static b_2 a(f_2 app, Uri bucketUri) {
        return new b_2(app, bucketUri.getAuthority());
    }
}
