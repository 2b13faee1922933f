/*
 * Bundles many unrelated callback interfaces into one object that holds a target and an integer
 * kind, so one class can serve as a Tasks continuation, preference click listener, insets
 * listener, transfer function, listener event and more. Each overridden method casts target to the
 * type it needs and either delegates to a static helper or does the work inline. The caller must
 * pair the right target type with the interface it invokes, or the cast throws ClassCastException.
 * Only invoke reads kind, and the two secondary constructors fix it at 8 or 9.
 */
package app.runtime

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference

import com.applovin.impl.c6_2
import com.applovin.impl.h5_2
import com.applovin.impl.p2_2
import com.applovin.impl.s4_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi
import com.telriro.premiumhelper.ui.splash.WarmSplashActivity

import java.util.ArrayList
import java.util.concurrent.CountDownLatch

import analytics.PlaybackAnalyticsListener
import bypass.BypassDialogs
import bypass.CodeTextWatcher
import bypass.DialogShowListener
import bypass.EventLogger
import colorspace.RgbTransfer
import colorspace.TransferCurve
import colorspace.TransferFunction
import config.CacheResultContinuation
import config.ConfigStore
import coroutines.DispatcherRegistry
import coroutines.Launcher
import dialogs.DialogBuilder
import insets.InsetsListener
import insets.WindowInsetsWrapper
import mapping.Transform
import mediautil.ListenerRegistry
import player.DecoderStats
import premiumflow.ActivityLaunchTask
import scheduling.SharedDispatcher
import scopes.LifecycleScopes

import yads.cw1
import yads.dw1
import yads.k22
import yads.l12
import yads.ny1
import yads.up2

// Shared callback object; [kind] picks which behaviour a callback runs.
class ActionAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) :
    Continuation<Any?, Any?>,
    BaseDivTabbedCardUi.Input<BaseDivTabbedCardUi.Input.Tab<*, *>>,
    Preference.OnPreferenceClickListener,
    s4_2.b_2<Any?, Any?>,
    Transform<Any?, Any?>,
    InsetsListener,
    TransferFunction,
    ListenerRegistry.Event<Any?>,
    SuccessContinuation<Any?, Any?>,
    up2<Any?>,
    k22 {

    /**
     * Stores the decoder stats as target with kind 8, which invoke later hands to the listener's
     * onDecoderCounters; the event info argument is not kept.
     */
    constructor(eventInfo: PlaybackAnalyticsListener.EventInfo?, c: DecoderStats?) : this(
            c, 8
    )

    /**
     * Uses kind 9, which invoke treats as a no-op, so the listener receives nothing for this
     * event; the event info and the long value are dropped.
     */
    constructor(eventInfo: PlaybackAnalyticsListener.EventInfo?, c: Any?, l: Long) : this(
            c, 9
    )

    override fun a(value: Any?) {
        dw1.a(target as cw1?, value as String?)
    }

    override fun a(success: Boolean, result: Any?, error: Any?) {
        c6_2.f(target as c6_2?, success, result as p2_2?, error as Exception?)
    }

    override fun a(other: l12?): Boolean = ny1.b(target as ny1?, other)

    override fun apply(t: Any?): Any? = AppLovinNativeAdImpl.b(target as AppLovinNativeAdImpl?, t as h5_2?)

    /**
     * Returns true on every path, marking the click as handled even when the activity is not an
     * AppCompatActivity and nothing else happens.
     */
    override fun onPreferenceClick(it: Preference): Boolean {
        val activity = (target as com.telriro.premiumhelper.ui.settings.a_2).requireActivity() as? AppCompatActivity
        if (activity != null) {
            // instance lookup kept for its side effects
            com.telriro.premiumhelper.b_2.a_2.a().L
            // When bypass dialogs are enabled, this builds and shows a code-entry dialog;
            // otherwise it launches ActivityLaunchTask instead.
            if (BypassDialogs.isEnabled()) {
                if (BypassDialogs.isEnabled()) {
                    val logger = BypassDialogs.logger
                    if (logger != null) {
                        // The shown event is logged before the dialog is built, so it is recorded
                        // even if inflation fails afterwards.
                        EventLogger.log(logger, "Bypass_dialog_shown", null, 6)
                    }
                    val wrapper = ContextThemeWrapper(activity, 2132017521)
                    val view = LayoutInflater.from(wrapper).inflate(2131558595, null)
                    val layout = view.findViewById<TextInputLayout>(2131362450)
                    val text = view.findViewById<TextInputEditText>(2131362449)
                    // The watcher is bound to the same layout that the show listener receives
                    // below, so both work on one inflated view.
                    text.addTextChangedListener(CodeTextWatcher(layout))
                    val builder = DialogBuilder(wrapper)
                    val params = builder.params
                    // The builder's params are filled directly from its own context's strings, the
                    // inflated view and the system cancel string before create is called.
                    params.d = params.a.getText(2131952147)
                    params.o = view
                    val context: Context = params.a
                    params.i = context.getText(android.R.string.cancel)
                    params.j = null
                    params.g = context.getText(2131952148)
                    params.h = null
                    val dialog = builder.create()
                    // The show listener gets the dialog, activity, field and layout, so handling
                    // of the entered code starts once the dialog is visible.
                    dialog.setOnShowListener(DialogShowListener(dialog, activity, text, layout))
                    dialog.show()
                }
            } else {
                val scope = LifecycleScopes.scopeOf(activity)
                DispatcherRegistry.defaultDispatcher
                // Runs ActivityLaunchTask inside the activity's lifecycle scope on the shared
                // dispatcher, which ties the work to that activity's lifecycle.
                Launcher.launch(scope, SharedDispatcher.instance, null, ActivityLaunchTask(activity, null), 2)
            }
        }
        return true
    }

    override fun transform(d: Double): Double {
        RgbTransfer.coefficients
        // Target must be a TransferCurve or null; RgbTransfer computes the value for d.
        return RgbTransfer.evaluate(target as TransferCurve?, d)
    }

    /**
     * Pushes the bottom view above the system insets: its bottom margin becomes a fixed dimension
     * plus the inset bottom, e.g. a 16 px dimension plus a 48 px bar gives 64 px.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        WarmSplashActivity.f
        val insets1 = insets.impl.getInsets(7)
        val activity = target as WarmSplashActivity
        val bottomView = activity.d_4
        // Without the bottom view no layout change happens, but the insets are still reported as
        // consumed.
        if (bottomView != null) {
            val params = bottomView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = activity.resources.getDimensionPixelSize(2131166218) + insets1.bottom
            // Reassigning layoutParams is what makes the view request a new layout with the
            // changed margin.
            bottomView.layoutParams = params
        }
        // Hands back CONSUMED instead of the incoming insets, so callers see them as already used.
        return WindowInsetsWrapper.CONSUMED
    }

    override fun getTabs(): List<BaseDivTabbedCardUi.Input.Tab<*, *>> =
        DivTabsBinder.a(target as ArrayList<*>?)

    override fun invoke(result: Any?) {
        val listener = result as PlaybackAnalyticsListener
        // Only kind 8 does anything; target must then be the DecoderStats stored by the first
        // secondary constructor.
        when (kind) {
            8 -> listener.onDecoderCounters(target as DecoderStats?)
            else -> {
                // the listener has nothing to do for this event
            }
        }
    }

    /**
     * Counts the latch down whatever the task's outcome, so a waiting thread is released on
     * success, failure or cancellation alike.
     */
    override fun then(result: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    /**
     * Loads both caches in parallel and waits until both finish, successfully or not, via
     * whenAllComplete, then continues on the store's executor with CacheResultContinuation, which
     * receives both original tasks to read their results; the input t is ignored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(t: Any?): Task<Any?> {
        val store = target as ConfigStore
        val tasks = arrayOfNulls<Task<*>>(2)
        val primary = store.primaryCache.load()
        tasks[0] = primary
        val secondary = store.secondaryCache.load()
        tasks[1] = secondary
        val all = Tasks.whenAllComplete(*tasks)
        return all.continueWithTask(
            store.executor,
            CacheResultContinuation(store, primary, secondary)
        ) as Task<Any?>
    }
}
