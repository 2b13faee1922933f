/*
 * Params pair a key with a default. get() looks the key up in the app config's mutable map and
 * falls back to the default when it is missing.
 */
package core

import android.app.Activity

/**
 * The premium helper's settings: typed params with defaults, which the app config's values replace.
 */
class Configuration(val appConfig: AppConfig) {

    class Param<T : Any>(val key: String, val default: T)

    class AppConfig @JvmOverloads constructor(
        var mainActivityClass: Class<out Activity>?,
        var introActivityClass: Class<out Activity>? = null,
        var isDebugMode: Boolean = false
    ) {
        /** Values by param key; a param without one here has its default. */
        val params: MutableMap<String, Any> = mutableMapOf()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(param: Param<T>): T = appConfig.params[param.key] as T? ?: param.default

    companion object {
        @JvmField
        val PH_IS_PAYWALL_FULLSCREEN = Param("is_paywall_fullscreen", true)
    }
}
