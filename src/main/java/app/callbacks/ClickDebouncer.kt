/*
 * Rate-limits preference clicks by keeping the last accepted click time in the preference's N
 * field and passing accepted clicks on to the wrapped listener.
 */
package app.callbacks

import androidx.preference.Preference
import com.telriro.premiumhelper.ui.preferences.common.SafeClickPreference
import logging.Logger
import yads.af
import yads.kb0
import yads.mf1
import yads.ye

/**
 * Forwards a preference click to [callback] only when at least 1500 ms have passed since the
 * last accepted click on [view].
 */
class ClickDebouncer(
    @JvmField val view: Any?,
    @JvmField val callback: Any?,
) : Preference.OnPreferenceClickListener, mf1 {

    /**
     * Rejected clicks leave N unchanged, so the window counts from the last accepted click. With N
     * at 10000, a click at 11200 returns false, and one at 11600 updates N and forwards.
     */
    override fun onPreferenceClick(it: Preference): Boolean { val now: Long = System.currentTimeMillis(); val preference = view as SafeClickPreference; if (now - preference.N < 1500L) { Logger.instance.log("Preference click is less than 1 seconds from the last click. Click denied."); return false }; preference.N = System.currentTimeMillis(); Logger.instance.log("Preference click interval is ok, click allowed & lastClickTime updated."); return (callback as Preference.OnPreferenceClickListener).onPreferenceClick(preference) }

    override fun invoke(o: Any?): Unit = kb0.c(view as ye?, callback as Exception?, o as af?)
}
