/*
 * Lifecycle callbacks that act on resumes only. Offer screens resuming are passed over, and the
 * first other activity that resumes removes these callbacks from the application, so they act at
 * most once past the offers.
 */
package app.relaunch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.telriro.premiumhelper.PremiumHelper
import offer.BaseOfferActivity

/**
 * Registered when a relaunch offer closes: the next screen that the user gets back to ends the
 * relaunch, and the callbacks unregister themselves.
 */
class RelaunchActivityCallbacks(private val relaunchManager: PremiumHelper.RelaunchManager) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        // The check is on the activity's type, so any subclass of BaseOfferActivity keeps the
        // callbacks registered.
        if (activity !is BaseOfferActivity) {
            relaunchManager.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
