/*
 * The UI states and one-off events of an offer screen; BaseOfferActivity handles each event kind.
 */
package app.state

import android.app.Activity

sealed interface PaywallUiState<out SS> {
    object Initial : PaywallUiState<Nothing>
}

sealed interface PaywallEvent {
    /** The offer screen closes. */
    object Close : PaywallEvent

    /** The offer screen opens this activity and closes. */
    class OpenActivity(val activityClass: Class<out Activity>) : PaywallEvent
}
