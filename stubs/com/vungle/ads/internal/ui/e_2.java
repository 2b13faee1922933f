package com.vungle.ads.internal.ui;

import android.webkit.WebView;

/**
 * Plain stand-in for an ad or analytics SDK internal that a branch of the app's dispatchers
 * names (the SDK is not part of this build); it only lets that code compile and run.
 */
public final class e_2 {
    public static void i(e_2 client, WebView webView) {
    }
}
