/*
 * Runs a paywall screen: it logs analytics when the screen opens in start-like-pro mode, runs
 * purchases through the billing helper, and decides how the screen is left. Callers collect
 * observeEvents() to receive Close or OpenActivity events, which close() sends through a channel
 * instead of touching activities itself. purchase() runs at most one coroutine at a time in the
 * given scope, waits for the billing helper's next non-null purchase result, logs success or
 * failure, reports revenue to Singular when it is enabled, and calls close() only on success. The
 * offer label, paywall type, layout id and screen mode go on each purchase event and on the
 * close-button event.
 */
package app.paywall

import android.app.Activity
import androidx.core.content.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.attribution.attributesOf
import app.billing.Offer
import app.core.ConfigParams
import app.layout.ScreenMode
import app.purchases.BillingManager
import app.relaunch.RelaunchActivityCallbacks
import app.state.PaywallEvent
import app.state.PaywallUiState
import app.ui.PaywallType
import app.ui.resolveStartMode
import app.util.isSuccess
import com.singular.sdk.Singular
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.toto.TotoOffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SS is the screen-state type carried inside PaywallUiState; no bound is placed on it beyond Any.
 */
class PaywallDelegate<SS : Any>(
    private val scope: CoroutineScope,
    private val launchParams: LaunchParams,
    private val premiumHelper: PremiumHelper = PremiumHelper.getInstance(),
    private val paywallType: PaywallType,
    private val layoutId: String?,
    private val screenMode: ScreenMode
) : PremiumScreenDelegate<SS> {

    private val billing = BillingManager.getInstance()
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val state = MutableStateFlow<PaywallUiState<SS>>(PaywallUiState.Initial)
    /**
     * A buffered channel lets trySend hand off events without suspending when no collector is
     * active yet; receiveAsFlow gives each event to only one collector.
     */
    private val events = Channel<PaywallEvent>(Channel.BUFFERED)
    private val eventFlow = events.receiveAsFlow()
    /**
     * The analytics offer label: START_LIKE_PRO always gives "onboarding"; any other mode uses
     * offerName, or "relaunch" when offerName is null.
     */
    private val offer: String = if (launchParams.startMode == StartMode.START_LIKE_PRO) "onboarding" else (launchParams.offerName ?: "relaunch")
    private val startMode: StartMode = launchParams.startMode
    /**
     * Holds the running purchase coroutine so purchase() can ignore a second call while the first
     * is still active.
     */
    var purchaseJob: Job? = null
    /**
     * Read by close() only for its first element, to report offer_loaded.
     */
    private val offers = CopyOnWriteArrayList<Offer>()

    override val uiState: StateFlow<PaywallUiState<SS>> = state.asStateFlow()

    /**
     * Runs once per delegate, and only in start-like-pro mode; setting paywallShown here is what
     * close() later reports as paywall_shown in First_onboarding_finished.
     */
    init {
        if (startMode == StartMode.START_LIKE_PRO) {
            val totoDebugResponse = premiumHelper.totoService.lastGetConfigResponse
            // When there is no last config response, or it has no info, both toto fields are
            // logged as "not available".
            val debugInfo = totoDebugResponse?.info
            val mainSku: String = premiumHelper.configuration.get(ConfigParams.PH_MAIN_SKU)
            val analytics = premiumHelper.analytics
            val firstTimeTracker = analytics.firstTimeTracker
            firstTimeTracker.paywallShown = true
            firstTimeTracker.trackOnce("First_start_like_a_pro_shown", emptyMap())
            analytics.eventLogger.logEvent(
                "Onboarding",
                mapOf(
                    "sku" to mainSku,
                    "timeout" to premiumHelper.timeoutOccurred.toString(),
                    "toto_response_code" to (debugInfo?.responseCode ?: "not available"),
                    "toto_latency" to (debugInfo?.responseTime ?: "not available")
                )
            )
        }
    }

    override fun observeEvents(): Flow<PaywallEvent> = eventFlow

    /**
     * trackClose defaults to false, so the calls from purchase() close the screen without logging
     * a close-button click.
     */
    fun close(trackClose: Boolean = false) {
        if (trackClose) {
            premiumHelper.analytics.eventLogger.logEvent(
                "Purchase_close_button_clicked",
                mapOf(
                    "offer" to offer,
                    "paywall_type" to paywallType.value,
                    "layout_id" to (layoutId ?: ""),
                    "screen_mode" to screenMode.value
                )
            )
        }

        // RELAUNCH and START_LIKE_PRO are the only branches; any other start mode leaves close()
        // doing nothing beyond the optional click log.
        when (launchParams.startMode) {
            StartMode.RELAUNCH -> {
                val relaunchManager = premiumHelper.relaunchManager
                // Registers relaunch lifecycle callbacks on the application, then sends Close;
                // this branch logs no onboarding events.
                relaunchManager.application.registerActivityLifecycleCallbacks(RelaunchActivityCallbacks(relaunchManager))
                events.trySend(PaywallEvent.Close)
            }
            StartMode.START_LIKE_PRO -> {
                val preferences = premiumHelper.preferences.sharedPreferences
                // The edit extension applies the change asynchronously by default, so the flag is
                // not written to disk before the next line runs.
                preferences.edit { putBoolean("is_onboarding_complete", true) }
                // Only the first offer is inspected. offer_loaded is true only when it is
                // Offer.Loaded with product details.
                val firstOffer = offers.firstOrNull() as? Offer.Loaded
                val offerLoaded = firstOffer?.productDetails != null
                val hasPurchase = premiumHelper.hasActivePurchase()
                val appConfig = premiumHelper.configuration.appConfig
                // With an active purchase the user goes to the main activity, otherwise to the
                // intro; for example, no purchase and an intro class set means OpenActivity(intro)
                // plus the Intro_start event.
                val activityClass = if (hasPurchase) appConfig.mainActivityClass else appConfig.introActivityClass
                val analytics = premiumHelper.analytics

                // When the chosen class is not configured the screen just closes, and no intro
                // flags are set.
                if (activityClass == null) {
                    events.trySend(PaywallEvent.Close)
                } else {
                    // introShown must be set before the First_onboarding_finished event below
                    // reads it, or intro_shown would be reported as false.
                    if (!hasPurchase) {
                        analytics.firstTimeTracker.introShown = true
                        analytics.firstTimeTracker.trackOnce("First_intro_shown", emptyMap())
                        analytics.eventLogger.logEvent("Intro_start")
                    }
                    events.trySend(PaywallEvent.OpenActivity(activityClass))
                }

                val mainSku: String = premiumHelper.configuration.get(ConfigParams.PH_MAIN_SKU)
                val firstTimeTracker = analytics.firstTimeTracker
                firstTimeTracker.trackOnce(
                    "First_onboarding_finished",
                    mapOf(
                        "intro_shown" to firstTimeTracker.introShown,
                        "paywall_shown" to firstTimeTracker.paywallShown,
                        "consent_shown" to firstTimeTracker.consentShown,
                        "splash_time_millis" to firstTimeTracker.splashTimeMillis,
                        "toto_success" to firstTimeTracker.totoSuccess
                    )
                )
                analytics.eventLogger.logEvent(
                    "Onboarding_complete",
                    mapOf(
                        "sku" to mainSku,
                        "offer_loaded" to offerLoaded
                    )
                )
            }
        }
    }

    /**
     * Logs Purchase_started on every call that passes the active-job check, including the debug
     * path that closes without buying.
     */
    fun purchase(selectedOffer: Offer, activity: Activity) {
        // A second tap while a purchase is running is dropped; once the job finishes, a new
        // purchase can start.
        if (purchaseJob?.isActive == true) return

        val skuId = selectedOffer.sku
        premiumHelper.analytics.eventLogger.logEvent(
            "Purchase_started",
            mapOf(
                "offer" to offer,
                "sku" to skuId,
                "paywall_type" to paywallType.value,
                "layout_id" to (layoutId ?: ""),
                "screen_mode" to screenMode.value
            )
        )

        // In debug mode an offer without a SKU just closes the screen
        if (premiumHelper.configuration.appConfig.isDebugMode && selectedOffer.sku.isEmpty()) {
            // Returns before purchaseJob is set, so no purchase runs and neither a success nor a
            // failure event follows.
            close()
            return
        }

        purchaseJob = scope.launch {
            val billingManager = premiumHelper.billing
            // The offer type follows the start mode of the activity that opened the purchase
            billingManager.offerType =
                if (resolveStartMode(activity) == StartMode.RELAUNCH) TotoOffer.Relaunch else TotoOffer.Onboarding

            // The purchase flow is started only from an activity that is a LifecycleOwner, in that
            // activity's lifecycle scope; the coroutine waits for a result either way.
            if (activity is LifecycleOwner) {
                activity.lifecycleScope.launch {
                    billingManager.launchPurchaseFlow(selectedOffer, activity)
                }
            }

            // Suspends until the billing helper publishes a non-null purchase result and takes
            // only that first one.
            val result = billingManager.purchaseResults.filterNotNull().first()
            val analytics = premiumHelper.analytics
            if (result.billingResult.isSuccess()) {
                // Uses the last purchase in the result; orderId is logged as an empty string when
                // there is no purchase or no order id.
                val purchaseInfo = result.purchases?.lastOrNull()
                val orderId = purchaseInfo?.purchase?.orderId
                val sku = selectedOffer.sku

                analytics.eventLogger.logEvent(
                    "Purchase_success",
                    mapOf(
                        "offer" to offer,
                        "sku" to sku,
                        "orderId" to (orderId ?: ""),
                        "paywall_type" to paywallType.value,
                        "layout_id" to (layoutId ?: ""),
                        "screen_mode" to screenMode.value
                    )
                )

                if (purchaseInfo != null) {
                    // Revenue goes to Singular only when it is enabled
                    if (analytics.singularManager != null) {
                        val productDetails = purchaseInfo.productDetails
                        if (productDetails != null) {
                            // One-time products take their price from oneTimePurchaseOfferDetails;
                            // any other product type is priced from its subscription offers.
                            if (productDetails.productType == "inapp") {
                                val oneTimePurchaseOfferDetails = productDetails.oneTimePurchaseOfferDetails
                                if (oneTimePurchaseOfferDetails != null) {
                                    val priceCurrencyCode: String = oneTimePurchaseOfferDetails.priceCurrencyCode
                                    // Prices come in micros, so dividing by 1e6 gives currency
                                    // units; for example 4990000 micros becomes 4.99.
                                    val priceAmountMicros = oneTimePurchaseOfferDetails.priceAmountMicros
                                    Singular.revenue(
                                        priceCurrencyCode,
                                        priceAmountMicros / 1e6,
                                        purchaseInfo,
                                        attributesOf("premium_helper_version", "5.3.3.1")
                                    )
                                }
                            } else {
                                // Takes the first pricing phase of the first subscription offer;
                                // when either list is missing or empty, no revenue is sent.
                                val phase = productDetails.subscriptionOfferDetails?.firstOrNull()
                                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                                if (phase != null) {
                                    val priceCurrencyCode: String = phase.priceCurrencyCode
                                    val priceAmountMicros = phase.priceAmountMicros
                                    Singular.revenue(
                                        priceCurrencyCode,
                                        priceAmountMicros / 1e6,
                                        purchaseInfo,
                                        attributesOf("premium_helper_version", "5.3.3.1")
                                    )
                                }
                            }
                        }
                    } else {
                        Timber.d("[SingularManager] onPaidAdImpression() called. Singular disabled by configuration.")
                    }
                }

                // Closing after success follows the start-mode rules in close(), so in
                // start-like-pro mode it can open the main activity.
                close()
            } else {
                // On failure the screen stays open; the job then ends, so the user can try again.
                val sku = selectedOffer.sku
                val billingResult = result.billingResult
                val debugMessage = billingResult.debugMessage
                // error_code is the billing response code, and error_message is empty when the
                // billing result has no debug message.
                analytics.eventLogger.logEvent(
                    "Purchase_failed",
                    mapOf(
                        "offer" to offer,
                        "sku" to sku,
                        "error_code" to billingResult.responseCode,
                        "error_message" to (debugMessage ?: ""),
                        "paywall_type" to paywallType.value,
                        "layout_id" to (layoutId ?: ""),
                        "screen_mode" to screenMode.value
                    )
                )
            }
        }
    }
}
