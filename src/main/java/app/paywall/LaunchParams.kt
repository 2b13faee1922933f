/*
 * The start modes of offer screens, the params they open with, and the delegate shape that exposes
 * UI state and one-off events to an offer screen.
 */
package app.paywall

import app.state.PaywallEvent
import app.state.PaywallUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

enum class StartMode {
    RELAUNCH,
    START_LIKE_PRO
}

/** How an offer screen was opened: its mode and, for the relaunch offer, the source that asked. */
class LaunchParams(val startMode: StartMode, val offerName: String?)

interface PremiumScreenDelegate<SS : Any> {
    val uiState: StateFlow<PaywallUiState<SS>>

    fun observeEvents(): Flow<PaywallEvent>
}
