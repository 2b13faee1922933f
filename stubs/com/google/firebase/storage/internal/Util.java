package com.google.firebase.storage.internal;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for Firebase Storage's URL helper: the default app's bucket as a gs:// URI.
 */
public final class Util {
    private Util() {
    }

    public static Uri defaultBucketUri() throws UnsupportedEncodingException {
        return new Uri.Builder().scheme("gs").authority(FirebaseApp.getInstance().storageBucket).build();
    }
}
