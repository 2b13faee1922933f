/*
 * Routes callbacks from several listener types to one captured target, and each method casts
 * target to the type it needs. A wrong type, or null where a non-null cast is used, makes the call
 * throw, so each instance only suits the interface it is registered under.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import com.applovin.impl.h5_2
import com.applovin.impl.s4_2
import com.applovin.mediation.adapter.MaxAdapter
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.q_2
import com.google.firebase.storage.r_2
import components.ComponentContext
import components.ComponentHost
import components.Provider
import events.BundleListener
import functions.ListenerRegistry
import inject.ImageEvent
import inject.Images
import media.Renderer
import media.Track
import registry.Registry
import rollouts.Subscriber
import subscribers.RolloutListener
import util.ListenerSet
import yads.ce2
import yads.me2
import yads.mf1
import yads.yj2
import yads.zn0

// Callback shared by several listener types; [kind] selects the branch taken in [invoke].
class RouterCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Preference.OnPreferenceClickListener, MaxAdapter.OnCompletionListener, ListenerRegistry,
    r_2.a_2, ListenerSet.Mapper, Provider, yj2, mf1, BundleListener, Images.ImageListener {

    /**
     * Subscribes target to the rollouts subscriber carried by the event. It writes a debug line
     * only when the tag is loggable at level 3, which is Log.DEBUG.
     */
    override fun registerSubscriber(event: ImageEvent<*>) {
        (event.get() as Subscriber).subscribe(target as RolloutListener?)
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    override fun apply(o: Any?): Any? =
        com.applovin.impl.sdk.ad.b_2.y(target as com.applovin.impl.sdk.ad.b_2?, o as h5_2?)

    override fun createComponents(container: ComponentContext?): Any? = RemoteConfigRegistrar.a(target as ComponentHost?, container)

    /**
     * Runs q_2.c.a on the task before the failure listener receives the error held in the
     * snapshot.
     */
    override fun d(listener: Any?, snapshot: Any?) {
        val failureListener = listener as OnFailureListener
        val state = snapshot as StorageTask.a_2
        val task = target as StorageTask?
        q_2.c.a(task)
        failureListener.onFailure(state.error)
    }

    /**
     * Passes the support fragment manager and 10 to b_2.i only when target is an
     * AppCompatActivity. Any other context does nothing, yet true is still returned.
     */
    override fun onPreferenceClick(it: Preference): Boolean {
        com.telriro.premiumhelper.b_2.a_2.a()
        val context = target as Context?
        val activity: FragmentActivity? = context as? AppCompatActivity
        if (activity != null) {
            val supportFragmentManager = activity.supportFragmentManager
            com.telriro.premiumhelper.b_2.i(com.telriro.premiumhelper.b_2.a_2.a(), supportFragmentManager, 10)
        }
        return true
    }

    override fun saveInstanceState(bundle: Bundle?) {
        (target as Registry).delegate.saveInstanceState(bundle)
    }

    override fun invoke(o: Any?) {
        // Kind 4 reports target as the new track to the renderer; every other kind goes to zn0.h.
        when (kind) {
            4 -> (o as Renderer).onTrackChanged(target as Track?)
            else -> zn0.h(target as ce2?, o as me2?)
        }
    }

    override fun onCompletion(status: MaxAdapter.InitializationStatus?, message: String?) {
        com.applovin.impl.mediation.f_2.b(target as s4_2?, status, message)
    }
}
