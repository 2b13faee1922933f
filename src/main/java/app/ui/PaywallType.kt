/*
 * Paywall types, and a lookup that reads an offer activity's start mode through its view model; a
 * null at any step gives RELAUNCH.
 */
package app.ui

import android.app.Activity
import app.paywall.StartMode
import offer.BaseOfferActivity

enum class PaywallType(val value: String) {
    STANDARD("standard")
}

/** The start mode of the offer screen that the activity is; other activities count as relaunch. */
fun resolveStartMode(activity: Activity): StartMode =
    (activity as? BaseOfferActivity)?.getViewModel()?.launchParams?.startMode ?: StartMode.RELAUNCH
