/*
 * Runs one of ten small tasks chosen by kind, each casting target and payload to the types that
 * task expects, so constructor arguments must match the kind or run throws ClassCastException.
 * Kinds 0 through 8 are matched explicitly, and every other value falls to the video-error branch.
 * Most branches hand their values to an existing object; kinds 1 and 5 contain their own logic.
 */
package app.runtime

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource

import java.util.UUID

import audio.AudioEventDispatcher
import completion.Completer
import completion.Waiter
import firebaseapp.AppInstance
import futures.PendingFuture
import mediautil.Platform
import settings.SettingsSource
import updates.Update
import updates.UpdateHandler
import video.VideoEventDispatcher
import workerlog.WorkerLogging

import yads.bg
import yads.g9_2
import yads.ts
import yads.ve

// Shared runnable; [kind] picks which task runs.
class ActionRunnable(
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
                val worker = target as ConstraintTrackingWorker
                val future = payload as PendingFuture?
                synchronized(worker.c) {
                    if (worker.d) {
                        val result = worker.e
                        WorkerLogging.tag
                        result.set(androidx.work.o_2.a_2.b_2())
                    } else {
                        worker.e.setFuture(future)
                    }
                }
                return
            }
            2 -> {
                MaxFullscreenAdImpl.q(target as MaxFullscreenAdImpl?, payload as String?)
                return
            }
            3 -> {
                (target as Completer).complete(payload as Waiter?, Unit)
                return
            }
            4 -> {
                val dispatcher = target as AudioEventDispatcher
                Platform.sdkLevel
                dispatcher.listener.owner.analytics.onAudioDecoderName(payload as String?)
                return
            }
            5 -> {
                // Reuses a per-app debug secret kept in SharedPreferences named after the app's
                // persistence key, creating and saving a random UUID the first time, then logs it
                // and completes the payload source with it.
                val app = target as AppInstance
                app.checkNotDeleted()
                val key = app.persistenceKey()
                val context: Context = app.applicationContext
                // Both checks throw before any preferences access if the context is null or the
                // key is empty.
                Preconditions.checkNotNull(context)
                Preconditions.checkNotEmpty(key)
                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("com.google.firebase.appcheck.debug.store.$key", 0)
                var string = sharedPreferences.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null)
                if (string == null) {
                    string = UUID.randomUUID().toString()
                    // apply writes asynchronously; the secret is used straight from the local
                    // variable, so nothing waits for the write.
                    sharedPreferences.edit().putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", string).apply()
                }
                Log.d("m6.b", "Enter this debug secret into the allow list in the Firebase Console for your project: $string")
                @Suppress("UNCHECKED_CAST")
                (payload as TaskCompletionSource<String>).setResult(string)
                return
            }
            6 -> {
                (target as UpdateHandler).onUpdate(payload as Update?)
                return
            }
            7 -> {
                ts.b(target as ts?, payload as g9_2?)
                return
            }
            8 -> {
                ve.a(target as ve?, payload as bg?)
                return
            }
            else -> {
                // Any kind outside 0 to 8 lands here, so an unexpected kind is treated as a video
                // error and payload must be an Exception or null.
                val dispatcher = target as VideoEventDispatcher
                Platform.sdkLevel
                val listener = dispatcher.listener
                val error = payload as Exception?
                listener.owner.analytics.onVideoError(error)
                return
            }
        }
    }
}
