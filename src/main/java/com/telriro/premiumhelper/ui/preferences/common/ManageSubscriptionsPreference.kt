/*
 * Settings entry that hands clicks to ManageSubscriptionsHandler. Its visibility depends on both
 * the caller's enabled flag and a remote configuration switch.
 */
package com.telriro.premiumhelper.ui.preferences.common

import android.content.Context
import android.util.AttributeSet

import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.preferences.PremiumPreference
import core.Configuration
import handlers.ManageSubscriptionsHandler

class ManageSubscriptionsPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PremiumPreference(context, attrs) {

    init {
        // The premium requirement is turned off for this item.
        preferenceHelper.premiumRequired = false
        clickHandler = ManageSubscriptionsHandler(context)
    }

    override fun updateVisibility(enabled: Boolean) {
        val showItem = PremiumHelper.getInstance().configuration.get(Configuration.PH_SHOW_MANAGE_SUBSCRIPTIONS_SETTINGS_ITEM)
        // Visible only when both values are true; for example, enabled=true with the flag off
        // hides it.
        isVisible = enabled && showItem
    }
}
