/*
 * Wraps one target object and casts it to whatever each interface method needs: a View for
 * getCenter, a Context for provide, a PendingContinuation for the HTTP callbacks and a
 * CoroutineSourceImpl for getCoroutine. A target of another type throws ClassCastException.
 */
package app.views

import android.content.Context
import android.graphics.Point
import android.view.View
import core.Outcomes
import coroutines.CoroutineSource
import coroutines.CoroutineSourceImpl
import coroutines.PendingContinuation
import http.Call
import http.Callback
import http.Response
import pointing.PointTarget
import providers.ValueProvider
import raltara.picturizeit.FullscreenActivity
import sources.CoroutineSourceProvider

class ViewWrapper : PointTarget, ValueProvider, Callback, CoroutineSourceProvider {
    @JvmField
    val target: Any?

    constructor(view: Any?) { target = view }
    /**
     * findViewById returns null when the id is not found, so target can be null here.
     */
    constructor(id: Int, activity: FullscreenActivity) { target = activity.findViewById<View>(id) }

    /**
     * A failure resumes the continuation with a failure outcome wrapping e; a response resumes it
     * with the response itself.
     */
    override fun onFailure(call: Call, e: Throwable?) { (target as PendingContinuation).resumeWith(
        Outcomes.failure(e)
    ) }

    override fun onResponse(call: Call, response: Response?) { (target as PendingContinuation).resumeWith(response) }

    override fun provide() : Context? {
        return target as Context?
    }

    /**
     * Window coordinates: a view at left 100 with width 50 gives x = 100 + 25 = 125; odd widths
     * and heights round down.
     */
    override fun getCenter(): Point {
        val position = IntArray(2)
        val view = target as View
        view.getLocationInWindow(position)
        return Point(position[0] + view.width / 2, position[1] + view.height / 2)
    }

    override fun getCoroutine(): CoroutineSource {
        return target as CoroutineSourceImpl
    }
}
