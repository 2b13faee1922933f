/*
 * A singleton built by initialize() and read by getInstance(), which throws until then.
 * Construction builds its parts in field order: preferences first, since analytics and its
 * first-time tracker read them, then the relaunch manager on the application. Billing is not owned
 * here; each read of billing goes to BillingManager's own singleton. The nested classes are small
 * holders that screens reach through the instance.
 */
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.purchases.BillingManager
import com.telriro.premium.base.relaunch.RelaunchActivity
import com.telriro.premiumhelper.toto.TotoService
import core.Configuration
import timber.log.Timber

/**
 * The app's premium side: its configuration, analytics, preferences, billing and offer screens.
 * The Application class initializes it once.
 */
class PremiumHelper private constructor(application: Application, appConfig: Configuration.AppConfig) {

    val configuration = Configuration(appConfig)
    val preferences = Preferences(application)
    /**
     * Needs preferences to exist already, which holds because properties initialize in declaration
     * order.
     */
    val analytics = Analytics(preferences)
    val totoService = TotoService()
    val relaunchManager = RelaunchManager(application)
    val billing: BillingManager get() = BillingManager.getInstance()

    /** Whether the start waited too long for the remote configuration; there is none here. */
    var timeoutOccurred = false

    fun hasActivePurchase(): Boolean = billing.hasActivePurchase()

    /** Opens the relaunch offer screen; the source becomes its offer name. */
    fun showPremiumOffering(activity: Activity, source: String) {
        // The source goes in as the EXTRA_SOURCE extra of the intent that opens the relaunch
        // screen.
        activity.startActivity(Intent(activity, RelaunchActivity::class.java).putExtra(EXTRA_SOURCE, source))
    }

    /** The next return to the app (from a screen that the app opened itself) is no new start. */
    fun ignoreNextAppStart() {
        // Sets a flag on the relaunch manager; nothing in this class clears it.
        relaunchManager.ignoreNextAppStart = true
    }

    class Preferences(context: Context) {
        /**
         * A private preferences file, separate from the "preferences" file that the main screen
         * reads its server address from.
         */
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)
    }

    class RelaunchManager(val application: Application) {
        var ignoreNextAppStart = false
    }

    class Analytics(preferences: Preferences) {
        val eventLogger = EventLogger()
        val firstTimeTracker = FirstTimeTracker(preferences, eventLogger)

        /** Revenue reporting; not configured in this app. */
        val singularManager: Any? = null
    }

    /** No analytics service here: events go to the log. */
    class EventLogger {
        fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) {
            // Params print through their map's toString, so a map of source to menu logs as Event
            // name {source=menu}.
            Timber.i("Event %s %s", name, params)
        }
    }

    /** Flags collected during onboarding, and events logged only the first time ever. */
    class FirstTimeTracker(private val preferences: Preferences, private val eventLogger: EventLogger) {
        var paywallShown = false
        var introShown = false
        var consentShown = false
        var splashTimeMillis = 0L
        var totoSuccess = false

        fun trackOnce(name: String, params: Map<String, Any?>) {
            // One preferences key per event name: trackOnce("paywall", ...) uses
            // "first_time_paywall", so the flag survives restarts.
            val key = "first_time_$name"
            if (!preferences.sharedPreferences.getBoolean(key, false)) {
                // The flag is set before logging; apply() updates the in-memory preferences at
                // once and writes the file later, so a second call in the same process already
                // sees true.
                preferences.sharedPreferences.edit().putBoolean(key, true).apply()
                eventLogger.logEvent(name, params)
            }
        }
    }

    companion object {
        const val EXTRA_SOURCE = "source"

        private var instance: PremiumHelper? = null

        @JvmStatic
        fun getInstance(): PremiumHelper =
            instance ?: throw IllegalStateException("PremiumHelper.initialize() was not called")

        @JvmStatic
        fun initialize(application: Application, appConfig: Configuration.AppConfig) {
            // A second call replaces the instance with a fresh one, with new configuration,
            // preferences objects and flags.
            instance = PremiumHelper(application, appConfig)
        }
    }
}
