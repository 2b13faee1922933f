/*
 * A process-wide singleton reached through getInstance(). launchPurchaseFlow hands the store's
 * answer to the purchaseResults flow, which offer screens collect, while hasActivePurchase asks
 * the store directly on each call.
 */
package app.purchases

import android.app.Activity
import app.billing.Offer
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.telriro.premiumhelper.toto.TotoOffer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import playstore.PlayStore

/**
 * Purchases through the store: whether one is active, and the outcome of a purchase flow.
 */
class BillingManager private constructor() {

    class PurchaseInfo(val purchase: Purchase, val productDetails: ProductDetails?)

    class PurchaseResult(val billingResult: BillingResult, val purchases: List<PurchaseInfo>?)

    /** The offer that the next purchase comes from. */
    var offerType: TotoOffer? = null

    /**
     * No replay and one buffer slot: with no collector an emitted result is simply dropped, and if
     * a collector has not taken the previous one yet, tryEmit fails and this one is lost.
     */
    private val results = MutableSharedFlow<PurchaseResult?>(extraBufferCapacity = 1)

    /** The outcome of each purchase flow, as the store answers; earlier outcomes are not replayed. */
    val purchaseResults: SharedFlow<PurchaseResult?> = results

    fun hasActivePurchase(): Boolean = PlayStore.queryPurchases().isNotEmpty()

    fun launchPurchaseFlow(offer: Offer, activity: Activity) {
        PlayStore.launchBillingFlow(activity, offer.sku) { billingResult, purchases ->
            results.tryEmit(PurchaseResult(billingResult, purchases?.map { PurchaseInfo(it, null) }))
        }
    }

    companion object {
        private val instance = BillingManager()

        @JvmStatic
        fun getInstance(): BillingManager = instance
    }
}
