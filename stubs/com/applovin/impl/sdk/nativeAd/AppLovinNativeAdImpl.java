package com.applovin.impl.sdk.nativeAd;

/**
 * Plain stand-in for an ad or analytics SDK internal that a branch of the app's dispatchers
 * names (the SDK is not part of this build); it only lets that code compile and run.
 */
public final class AppLovinNativeAdImpl {
}
