/*
 * The offers a purchase can come from, and a config service stub whose last response is always
 * null.
 */
package com.telriro.premiumhelper.toto

/** Which offer a purchase came from. */
enum class TotoOffer {
    Relaunch,
    Onboarding
}

/** The remote configuration service; this app has none, so no response is ever recorded. */
class TotoService {
    val lastGetConfigResponse: ConfigResponse? = null

    class ConfigResponse(val info: DebugInfo?)

    class DebugInfo(val responseCode: String, val responseTime: String)
}
