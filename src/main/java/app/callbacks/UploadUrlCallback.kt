/*
 * Adapts one captured source to several callback interfaces, and each method casts it to a
 * different type. The main path is then: after a successful upload task, it starts a download-URL
 * request for the storage reference on a shared pool. It returns the task of the completion source
 * given to that request. The other methods forward, clamp or notify listeners.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.preference.Preference
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.d_2
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.q_2
import com.google.firebase.storage.r_2
import components.ComponentContext
import components.Provider
import executors.Executors
import graphics.Observer
import graphics.Scale
import math.MathUtils
import media.Dummy
import media.Renderer
import media.VideoSize
import retry.Fetcher
import util.ListenerSet
import yads.`as`
import yads.xj2
import java.io.IOException

// Callback shared by several listener types, holding one captured value.
class UploadUrlCallback(
    @JvmField val source: Any?,
) : Preference.OnPreferenceClickListener, Continuation<Any?, Any?>, r_2.a_2,
    Observer, ListenerSet.Preparer, ListenerSet.Mapper, `as`, Provider {

    override fun a(first: Long, second: Long, third: Long): Unit = (source as xj2).a(first, second, third)

    override fun onPreferenceClick(it: Preference): Boolean {
        com.telriro.premiumhelper.b_2.a_2.a()
        val context = source as Context?
        val activity = context as? Activity
        if (activity != null) {
            com.telriro.premiumhelper.b_2.a_2.a().j(activity)
        }
        return true
    }

    /**
     * A failed upload is rethrown as its own exception, or as an IOException when the task carries
     * none, so the continuation chain fails without starting a request.
     */
    override fun then(task: Task<Any?>): Any? { if (task.isSuccessful) {
        val ref = source as StorageReference
        val completionSource = TaskCompletionSource<Uri>()
        val downloadTask = d_2()
        Preconditions.checkNotNull(ref)
        Preconditions.checkNotNull(completionSource)
        downloadTask.b = ref
        downloadTask.c = completionSource
        val storageUri = ref.b
        val uri = storageUri.buildUpon().path("").build()
        Preconditions.checkArgument(uri != null, "storageUri cannot be null")
        val storage = ref.c
        Preconditions.checkArgument(storage != null, "FirebaseApp cannot be null")
        val path = uri.path!!
        // Compares the text after the last char 47 of the URI with its path cleared against that
        // of the reference's own path. If the two are equal, the root-of-bucket error below is
        // thrown.
        val str = if (path.lastIndexOf(47.toChar()) != -1) path.substring(path.lastIndexOf(47.toChar()) + 1) else path
        val path2 = storageUri.path!!
        val str2 = if (path2.lastIndexOf(47.toChar()) != -1) path2.substring(path2.lastIndexOf(47.toChar()) + 1) else path2
        if (str == str2) {
            throw IllegalArgumentException("getDownloadUrl() is not supported at the root of the bucket.")
        }
        val app = storage.a
        // The app must be active. Either provider may be absent, and then null is passed to the
        // fetcher in its place.
        app.ensureActive()
        val authProvider = storage.b
        val auth = authProvider?.get()
        val appCheckProvider = storage.c
        val appCheck = appCheckProvider?.get()
        downloadTask.d = Fetcher(app.context, auth, appCheck, 120000L)
        // The request runs on the pool; the returned task belongs to the completion source the
        // request was given, not to a finished result.
        Executors.pool.execute(downloadTask)
        return completionSource.task
    } else {
        throw task.exception ?: IOException("Upload failed")
    } }

    override fun createComponents(container: ComponentContext?): Any? = source

    /**
     * Applies the scale's curve, then bounds the result to [min, max]: with min 0 and max 1, a
     * curve output of 1.3 becomes 1.0.
     */
    override fun clampValue(d: Double): Double { val scale: Scale = source as Scale; return MathUtils.clamp(scale.curve.clampValue(d), scale.min, scale.max) }

    /**
     * Runs q_2.c.a on the task before the cancel listener is told.
     */
    override fun d(listener: Any?, snapshot: Any?) {
        val canceledListener = listener as OnCanceledListener
        val task = source as StorageTask
        q_2.c.a(task)
        canceledListener.onCanceled()
    }

    override fun onPrepared(listener: Any?, flags: Dummy?) {}

    override fun invoke(o: Any?) {
        (o as Renderer).onVideoSizeChanged(source as VideoSize?)
    }
}
