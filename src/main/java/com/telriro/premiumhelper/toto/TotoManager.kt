/*
 * Turns the results of Toto get-config, post-config and register calls into analytics events, with
 * one success reporter and one failure reporter per call. Only the get-config pair also records
 * totoSuccess on the startup tracker, and only a successful get logs First_toto_response.
 */
package com.telriro.premiumhelper.toto

import core.Analytics

/**
 * Stores totoSuccess before sending the event, so the startup tracker reflects this response even
 * when isSuccess is false.
 */
internal fun onGetTotoConfig(tracker: Analytics, info: TotoApiResponseInfo, cache: String?) {
    tracker.startupTracker.totoSuccess = info.isSuccess
    if (info.isSuccess) tracker.startupTracker.logEvent("First_toto_response", emptyMap())
    tracker.sendEvent(
        "TotoGetConfig", mapOf(
            Pair("splash_timeout", false),
            Pair("toto_response_code", info.responseCode.toString()),
            Pair("toto_latency", info.responseTime),
            Pair("x_cache", cache)
        )
    )
}

/**
 * The exception message takes the place of the numeric response code, no latency is sent, and
 * x_cache is an empty string rather than null.
 */
internal fun onGetTotoConfigFailed(tracker: Analytics, e: Throwable) {
    tracker.startupTracker.totoSuccess = false
    tracker.sendEvent(
        "TotoGetConfig", mapOf(
            Pair("splash_timeout", false),
            Pair("toto_response_code", e.message),
            Pair("x_cache", "")
        )
    )
}


/**
 * The failure reports carry only the exception message, which may be null, under
 * toto_response_code.
 */
internal fun onPostTotoConfigFailed(tracker: Analytics, e: Exception) {
    tracker.sendEvent(
        "TotoPostConfig",
        mapOf(Pair("toto_response_code", e.message))
    )
}

internal fun onPostTotoConfigSuccess(tracker: Analytics, info: TotoApiResponseInfo) {
    tracker.sendEvent(
        "TotoPostConfig", mapOf(
            Pair("toto_response_code", info.responseCode.toString()),
            Pair("toto_latency", info.responseTime)
        )
    )
}

internal fun onTotoRegisterFailed(tracker: Analytics, e: Exception) {
    tracker.sendEvent(
        "TotoRegister",
        mapOf(Pair("toto_response_code", e.message))
    )
}

internal fun onTotoRegisterSuccess(tracker: Analytics, info: TotoApiResponseInfo) {
    tracker.sendEvent(
        "TotoRegister", mapOf(
            Pair("toto_response_code", info.responseCode.toString()),
            Pair("toto_latency", info.responseTime)
        )
    )
}
