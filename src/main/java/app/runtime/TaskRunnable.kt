/*
 * Runs one of five tasks chosen by kind, where target, payload and extra are cast per branch. Kind
 * 0 records a non-fatal exception for the current crash session, and kind 1 ends a fragment view
 * transition. The other three hand their values to ad SDK helpers.
 */
package app.runtime

import android.util.Log
import android.view.View

import androidx.fragment.app.Z_2

import com.applovin.impl.t2_2
import com.applovin.impl.y2_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.vungle.ads.internal.load.`e_2$a`

import java.util.Collections

import adload.AdLoadRequest
import crashmodel.NonFatalEventInfo

// Shared runnable; [kind] picks which task runs.
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Builds a kind 0 task for the throwable; the empty map lands in extra, which kind 0 does not
     * read.
     */
    constructor(c: CrashCore?, t: Throwable?) : this(c, t, Collections.emptyMap<String, String>(), 0)

    override fun run() {
        when (kind) {
            0 -> {
                val controller = (target as CrashCore).controller
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val handler = controller.uncaughtHandler
                // Skips persisting while the uncaught handler reports it is already handling an
                // exception; a missing handler does not block the write.
                if (handler == null || !handler.handlingException.get()) {
                    // The timestamp is in whole seconds, e.g. 1500 ms becomes 1.
                    val timestamp = currentTimeMillis / 1000L
                    val sessionId = controller.currentSessionId()
                    // Without an open session the event is only logged and then dropped.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        val eventInfo = NonFatalEventInfo(sessionId, timestamp, Collections.EMPTY_MAP)
                        val coordinator = controller.reportCoordinator
                        val s = "Persisting non-fatal event for session " + sessionId
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", s, null)
                        }
                        // Persists the payload as an error-type event for the current thread, with
                        // false passed unchanged as the last argument.
                        coordinator.persistEvent(payload as Throwable?, thread, "error", eventInfo, false)
                    }
                }
                return
            }

            1 -> {
                val me: Z_2 = target as androidx.fragment.app.h_2
                val information: androidx.fragment.app.h_2.b_2 = extra as androidx.fragment.app.h_2.a_2
                // The view transition is ended on the container before a() is called on the
                // information object.
                me.a.endViewTransition(payload as View?)
                information.a()
                return
            }

            2 -> {
                com.applovin.impl.mediation.h_2.c(
                    target as com.applovin.impl.mediation.h_2?,
                    payload as y2_2?,
                    extra as Runnable?
                )
                return
            }

            3 -> {
                t2_2.k(target as AppLovinAdRewardListener?, payload as AppLovinAd?, extra as Map<*, *>?)
                return
            }

            else -> {
                `e_2$a`.b(
                    target as com.vungle.ads.internal.load.e_2?,
                    payload as AdLoadRequest?,
                    extra as com.vungle.ads.internal.network.f_2?
                )
                return
            }
        }
    }
}
