package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAd;

/**
 * Plain stand-in for an ad or analytics SDK internal that a branch of the app's dispatchers
 * names (the SDK is not part of this build); it only lets that code compile and run.
 */
public final class MaxFullscreenAdImpl {
    public static final class b_2 {
        public static void e(b_2 listener, MaxAd ad) {
        }
    }
}
