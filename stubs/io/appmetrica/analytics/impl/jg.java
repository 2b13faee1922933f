package io.appmetrica.analytics.impl;

/**
 * Plain stand-in for an ad or analytics SDK internal that a branch of the app's dispatchers
 * names (the SDK is not part of this build); it only lets that code compile and run.
 */
public final class jg {
    public static void b(tg reporter, Throwable error) {
    }
}
