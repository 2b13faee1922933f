/*
 * Runs one of fifteen tasks selected by kind, casting target and payload per branch, with kinds 0
 * to 13 matched explicitly and everything else sending a video size change. Most branches hand
 * both values to a static helper. The remaining ones finish fragment transitions, remove
 * operations from a controller, forward audio errors, or relay an audio track config onto the
 * dispatcher's handler thread.
 */
package app.runtime

import android.hardware.SensorEventListener
import android.os.Handler
import android.util.Log

import androidx.fragment.app.Z_2

import com.applovin.impl.f0_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.vungle.ads.internal.load.`e_2$a`

import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.impl.dd_2

import java.util.ArrayList

import audio.AudioEventDispatcher
import audio.AudioOutput
import audio.AudioRenderer
import events.VideoSizeEvent
import media.VideoDimensions
import mediautil.Platform
import relay.RelayRunnable
import settings.SettingsSource
import video.VideoEventDispatcher

import yads.cl
import yads.j5_2
import yads.jm
import yads.pa0
import yads.v02
import yads.v22

// Shared runnable; [kind] picks which task runs.
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as CrashCore).initialize(payload as SettingsSource?)
                return
            }

            1 -> {
                val transitionInfo: androidx.fragment.app.h_2.b_2 = target as androidx.fragment.app.h_2.c_2
                val operation = payload as Z_2.b_2
                // a() is called on the transition info first; the verbose log is written only when
                // E_2.G(2) returns true.
                transitionInfo.a()
                if (androidx.fragment.app.E_2.G(2)) {
                    Log.v(
                        "FragmentManager",
                        "Transition for operation $operation has completed"
                    )
                }
                return
            }

            2 -> {
                val controller = target as Z_2
                val operation = payload as Z_2.a_2
                // The operation is taken out of both b and c of the controller.
                controller.b.remove(operation)
                controller.c.remove(operation)
                return
            }

            3 -> {
                com.applovin.impl.adview.a_2.p(target as com.applovin.impl.adview.a_2?, payload as AppLovinAd?)
                return
            }

            4 -> {
                f0_2.b(target as f0_2?, payload as SensorEventListener?)
                return
            }

            5 -> {
                com.applovin.impl.sdk.k.m(
                    target as com.applovin.impl.sdk.k?,
                    payload as AppLovinSdk.SdkInitializationListener?
                )
                return
            }

            6 -> {
                `e_2$a`.a(target as com.vungle.ads.internal.load.e_2?, payload as Throwable?)
                return
            }

            7 -> {
                dd_2.a(target as dd_2?, payload as ArrayList<*>?)
                return
            }

            8 -> {
                val dispatcher = target as AudioEventDispatcher
                Platform.sdkLevel
                val listener = dispatcher.listener
                // Payload must be an Exception or null; it is forwarded to analytics as the audio
                // error.
                val error = payload as Exception?
                listener.owner.analytics.onAudioError(error)
                return
            }

            9 -> {
                val config = payload as AudioOutput.TrackConfig?
                val dispatcher = (target as AudioRenderer.OutputListener).owner.eventDispatcher
                val handler: Handler? = dispatcher.handler
                // Posts a RelayRunnable of kind 7 to the dispatcher's handler so the config
                // reaches listeners on that handler's thread; with no handler the config is
                // dropped without notice.
                if (handler != null) {
                    handler.post(RelayRunnable(7, dispatcher, config))
                }
                return
            }

            10 -> {
                io.appmetrica.analytics.billing.impl.j_2.a(
                    target as io.appmetrica.analytics.billing.impl.j_2?,
                    payload as ProductInfo?
                )
                return
            }

            11 -> {
                (target as cl).d(payload as pa0?)
                return
            }

            12 -> {
                jm.a(target as jm?, payload as j5_2?)
                return
            }

            13 -> {
                v02.a(target as v02?, payload as v22?)
                return
            }

            else -> {
                // Every unmatched kind ends here: the dimensions are wrapped in a VideoSizeEvent
                // and sent to the player's listeners under event id 25.
                val dispatcher = target as VideoEventDispatcher
                Platform.sdkLevel
                val player = dispatcher.listener.owner
                val event = VideoSizeEvent(payload as VideoDimensions?)
                player.listeners.sendEvent(25, event)
                return
            }
        }
    }
}
