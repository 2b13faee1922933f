package com.vungle.ads.internal.platform;

/**
 * Plain stand-in for an ad or analytics SDK internal that a branch of the app's dispatchers
 * names (the SDK is not part of this build); it only lets that code compile and run.
 */
public final class b_2 {
    public static void b(b_2 platform, v1.b_2 info) {
    }
}
