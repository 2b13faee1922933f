/*
 * Serves as a multi-purpose callback implementing Tasks, injection, transform and listener
 * interfaces around one target and a kind; each method casts target to the type its job needs.
 * apply and invoke branch on kind, while the other methods ignore it. The two Task methods cover
 * separate steps: one swaps a token result for the exchanger client's task, the other logs and
 * cleans up after a crash report enqueue. handle installs a lazily provided auth provider, and
 * animateSplash runs the splash exit animation.
 */
package app.runtime

import android.animation.AnimatorSet
import android.location.LocationManager
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.applovin.impl.h5_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable

import java.io.File

import org.json.JSONArray

import analytics.PlaybackAnalyticsListener
import animation.ViewAnimations
import auth.TokenAuthProvider
import colorspace.TransferCurve
import colorspace.TransferFunction
import credentials.AuthTokenSource
import exchange.TokenExchanger
import exchange.TokenResult
import inject.DeferredValue
import inject.LazySource
import logging.CrashLog
import mapping.Transform
import media.PlayerError
import media.PlayerListener
import mediautil.ListenerRegistry
import player.PlaybackSnapshot
import requests.ExchangeRequest
import splashscreen.SplashOverlay
import splashview.SplashViewProvider

import yads.af
import yads.ce2
import yads.kb0
import yads.me2
import yads.mf1
import yads.oj3
import yads.wn0
import yads.ye
import yads.zn0

// Shared callback object; [kind] picks which behaviour a callback runs.
class CallbackAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) :
    Continuation<Any?, Any?>,
    DeferredValue.Handler<Any?>,
    Transform<Any?, Any?>,
    com.applovin.impl.sdk.c_2.b_2,
    TransferFunction,
    ListenerRegistry.Event<Any?>,
    FunctionWithThrowable<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    mf1<Any?> {

    /**
     * Stores the error under kind 8, which invoke forwards to onPlayerError; the event info is
     * dropped.
     */
    constructor(eventInfo: PlaybackAnalyticsListener.EventInfo?, error: PlayerError?) : this(error, 8)

    override fun a(state: com.applovin.impl.sdk.c_2.a_2?) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2?, state)
    }

    /**
     * Installs the resolved provider, bumps the token counter, reports the current user and starts
     * the provider, all under the credentials lock so other code locking it never sees a
     * half-updated state; the nested lock on the same object is reentrant and does not block.
     */
    override fun handle(provider: LazySource<Any?>) {
        val credentials = target as AuthTokenSource
        synchronized(credentials) {
            credentials.authProvider = provider.get() as TokenAuthProvider?
            synchronized(credentials) {
                credentials.tokenCounter++
                val listener = credentials.changeListener
                listener?.onValue(credentials.currentUser())
            }
            credentials.authProvider.start()
        }
    }

    /**
     * Kinds 2 and 4 go to AppLovin helpers; any other kind passes t as a LocationManager to the
     * AppMetrica location helper.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        2 -> com.applovin.impl.sdk.ad.b_2.H(target as com.applovin.impl.sdk.ad.b_2?, t as h5_2?)
        4 -> AppLovinNativeAdImpl.w(target as AppLovinNativeAdImpl?, t as JSONArray?)
        else -> io.appmetrica.analytics.location.impl.u_2.a(
            target as io.appmetrica.analytics.location.impl.u_2?,
            t as LocationManager?
        )
    }

    fun animateSplash(splashScreenViewProvider: SplashViewProvider) {
        val splashIconView = splashScreenViewProvider.impl.view()
        // Takes the larger icon dimension so the icon view becomes square, e.g. 120 by 96 gives
        // 120; a zero size before layout yields null and leaves the params unchanged.
        val size = Math.max(splashIconView.width, splashIconView.height).takeIf { it > 0 }
        val splashScreen = target as SplashOverlay

        size?.let {
            (splashScreen.iconView.value as ImageView).apply {
                layoutParams = layoutParams.apply {
                    width = it
                    height = it
                }
            }
        }

        val splashScreenTitleAnimator = ViewAnimations.alpha(splashScreen.titleView.value as TextView, 0.0f, 1.0f)
        splashScreenTitleAnimator.duration = 500L
        splashScreenTitleAnimator.interpolator = AccelerateDecelerateInterpolator()
        val splashProgressBarAnimator = ViewAnimations.alpha(splashScreen.progressBar.value as ProgressBar, 0.0f, 1.0f)
        splashProgressBarAnimator.duration = 300L
        splashProgressBarAnimator.interpolator = AccelerateDecelerateInterpolator()
        val set = AnimatorSet()
        // The title fades in over 500 ms, then the progress bar over 300 ms, so the sequence lasts
        // 800 ms before the exit listener sees it end.
        set.playSequentially(
            splashScreenTitleAnimator,
            splashProgressBarAnimator
        )
        set.addListener(
            SplashOverlay.ExitAnimationListener(splashScreenViewProvider, splashScreen)
        )
        // Cancelling on ON_STOP keeps the animation from running on after the activity stops.
        ViewAnimations.cancelOn(set, splashScreen.activity.lifecycle, Lifecycle.Event.ON_STOP)
        set.start()
    }

    override fun transform(d: Double): Double = (target as TransferCurve).let {
        // Piecewise curve: at or above the threshold it returns (scale*d+offset)^gamma, below it
        // slope*d; e.g. scale 1, offset 0, gamma 2, threshold 0.5 and slope 0.5 give 0.36 for d
        // 0.6 and 0.2 for d 0.4.
        if (d >= it.threshold) Math.pow(it.scale * d + it.offset, it.gamma) else it.slope * d
    }

    override fun invoke(t: Any?) {
        // Kind selects the listener call; every kind other than 7, 8, 11 and 12 goes to zn0.f, so
        // t and target must match the kind.
        when (kind) {
            7 -> (t as PlayerListener).onIsPlayingChanged((target as PlaybackSnapshot).isPlaying())
            8 -> (t as PlaybackAnalyticsListener).onPlayerError(target as PlayerError?)
            11 -> kb0.c(target as ye?, t as af?)
            12 -> wn0.a(target as oj3?, t as me2?)
            else -> zn0.f(target as ce2?, t as me2?)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        val tokenResult = result as TokenResult
        val exchanger = target as TokenExchanger
        // The project number is converted to Long for the request; returning the client's exchange
        // task lets the chain continue with the exchange result.
        val projectNumber: Long = exchanger.projectNumber.toLong()
        val token = tokenResult.token
        val request = ExchangeRequest(token, projectNumber)
        return exchanger.client.exchange(request) as Task<Any?>
    }

    /**
     * Returns true only when the report task succeeded; on success the report file is deleted, and
     * a failed delete is logged as a warning without changing the result.
     */
    override fun then(task: Task<Any?>): Any? {
        val enqueued: Boolean
        if (task.isSuccessful) {
            val result = task.result as ReportWithSession
            val log = CrashLog.instance
            log.debug("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId())
            val file: File = result.reportFile()
            if (file.delete()) {
                log.debug("Deleted report file: " + file.path)
            } else {
                log.warn("Crashlytics could not delete report file: " + file.path, null)
            }
            enqueued = true
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            enqueued = false
        }
        return enqueued
    }
}
