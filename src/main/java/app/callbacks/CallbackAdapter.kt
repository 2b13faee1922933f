/*
 * Adapts one captured pair, owner and extra, to several callback interfaces, and each method casts
 * both to the types it needs. An instance must be built with values that match the interface it is
 * registered under, because each non-null cast throws on null or on a wrong type. Only then reads
 * kind; the other methods ignore it.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.Preference
import com.applovin.impl.d_2
import com.applovin.impl.n_2
import com.applovin.impl.q_2
import com.applovin.impl.sdk.k
import com.applovin.impl.u0_2
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.telriro.premiumhelper.ui.preferences.common.OpenSettingsPreference
import com.telriro.premiumhelper.ui.settings.PHSettingsActivity
import common.OrderedBytesWriter
import mapping.ResultMapper
import pending.PendingStore
import requests.Payload
import requests.Request
import yads.af
import yads.af0
import yads.ff0
import yads.h73
import yads.if0
import yads.kb0
import yads.mf1
import yads.ye

// Callback shared by several listener types; [kind] selects the branch taken in [then].
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val extra: Any?,
) : Preference.OnPreferenceClickListener, Continuation<Any?, Any?>,
    d_2.b_2, u0_2.c_2, ff0, mf1 {

    /**
     * Launches the settings screen with extra as the context. The preference's O value goes into
     * the builder's a field only when it is non-null. Returns true so the click counts as handled.
     */
    override fun onPreferenceClick(it: Preference): Boolean {
        val builder = com.telriro.premiumhelper.ui.settings.b_2.a_2()
        val title = (owner as OpenSettingsPreference).O
        if (title != null) {
            builder.a = title
        }
        val config = builder.a()
        val context = extra as Context
        val intent = Intent(context, PHSettingsActivity::class.java)
        intent.putExtras(config.a())
        context.startActivity(intent)
        return true
    }

    /**
     * Kind 1 runs the task's Payload through owner's scheduler and wraps the output in an already
     * finished task. Any other kind removes extra from store.pending under the store's lock and
     * returns the same task unchanged. Reading task.result throws if the task failed.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        1 -> {
            val mapper = owner as ResultMapper
            val result: OrderedBytesWriter = task.result as Payload
            val scheduler = mapper.scheduler
            Tasks.forResult(result.process(extra as Request?, scheduler))
        }
        else -> {
            val store = owner as PendingStore
            synchronized(store) {
                store.pending.remove(extra as String?)
                task
            }
        }
    }

    override fun a(i: Int, h: h73?, ids: IntArray?): List<*>? = if0.a(owner as af0?, extra as String?, i, h, ids)

    override fun a(activity: Activity?): Unit =
        q_2.d(owner as n_2?, extra as k?, activity as MaxDebuggerAdUnitWaterfallsListActivity?)

    override fun a(result: u0_2.b_2?): Unit = u0_2.e(owner as u0_2?, extra as u0_2.c_2?, result)

    override fun invoke(o: Any?): Unit = kb0.a(owner as ye?, extra as Exception?, o as af?)
}
