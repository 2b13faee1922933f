/*
 * Routes callbacks from several listener types to one captured target and casts it per method;
 * kind only chooses the branch in invoke.
 */
package app.callbacks

import actions.Action
import android.app.Activity
import android.content.Context
import androidx.preference.Preference
import com.applovin.impl.h5_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import functions.ListenerRegistry
import listeners.Deferred
import listeners.Listener
import listeners.ResultListener
import media.Renderer
import player.Host
import registry.Registry
import result.Sorter
import util.ListenerSet
import yads.ce2
import yads.ik1
import yads.me2
import yads.mf1
import yads.mx0
import yads.vk1
import yads.wk1
import yads.zn0

// Callback shared by several listener types; [kind] selects the branch taken in [invoke].
class TaggedCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Preference.OnPreferenceClickListener, Sorter, ListenerRegistry, ListenerSet.Mapper, vk1, mf1,
    ResultListener {

    /**
     * Calls h with the activity only when target is an Activity, and returns true regardless.
     */
    override fun onPreferenceClick(it: Preference): Boolean {
        com.telriro.premiumhelper.b_2.a_2.a()
        val context = target as Context?
        val activity = context as? Activity
        if (activity != null) {
            com.telriro.premiumhelper.b_2.a_2.a().h(activity)
        }
        return true
    }

    override fun a(o: Any?): Int = wk1.a(target as mx0?, o as ik1?)

    override fun addListener(listener: Listener?) {
        val registry = target as Registry
        // The Deferred check and both adds run under the registry's monitor, so no other code
        // synchronizing on that registry can run between them.
        synchronized(registry) {
            // Listeners added while the source is still deferred are also kept in the queue.
            if (registry.source is Deferred) {
                registry.queued.add(listener)
            }
            registry.source.addListener(listener)
        }
    }

    override fun apply(o: Any?): Any? = AppLovinNativeAdImpl.d(target as AppLovinNativeAdImpl?, o as h5_2?)

    override fun onActivityResult(o: Any?) {
        // Only this exact result value runs the action; a null or non-Int value makes the cast
        // throw.
        if ((o as Int) == 1347566) {
            (target as Action).invoke()
        }
    }

    override fun invoke(o: Any?) {
        // Kind 3 hands the renderer the config of the listener's outer object; every other kind
        // goes to zn0.g.
        when (kind) {
            3 -> (o as Renderer).onConfigChanged((target as Host.Listener).outer.config)
            else -> zn0.g(target as ce2?, o as me2?)
        }
    }
}
