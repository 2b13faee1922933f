/*
 * Holds an offer screen's launch params and its delegate. The delegate is built on viewModelScope,
 * so its coroutines end when the view model is cleared. purchase reads the sku from configuration.
 */
package offer

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.Offer
import app.core.ConfigParams
import app.layout.ScreenMode
import app.paywall.LaunchParams
import app.paywall.PaywallDelegate
import app.ui.PaywallType
import com.telriro.premiumhelper.PremiumHelper

abstract class BaseOfferViewModel(val launchParams: LaunchParams) : ViewModel() {

    val delegate = PaywallDelegate<Unit>(
        scope = viewModelScope,
        launchParams = launchParams,
        paywallType = PaywallType.STANDARD,
        layoutId = null,
        screenMode = ScreenMode.FULLSCREEN
    )

    /** What the screen calls the offer: the source that opened it, or its mode. */
    val offerName: String = launchParams.offerName ?: launchParams.startMode.name.lowercase()

    fun purchase(activity: Activity) {
        // Read on each tap, so a config change takes effect on the next purchase.
        val sku = PremiumHelper.getInstance().configuration.get(ConfigParams.PH_MAIN_SKU)
        delegate.purchase(Offer(sku), activity)
    }
}
