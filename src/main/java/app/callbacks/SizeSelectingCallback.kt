/*
 * Adapts two captured values, context and payload, to several callback interfaces whose methods
 * cast them to different types, so each instance only suits one interface. The resolution chooser
 * finds the smallest track that still nearly fills a target size and flags each track no larger
 * than it.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.graphics.Point
import androidx.preference.Preference
import collect.ImmutableList
import collect.ImmutableResult
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.telriro.premiumhelper.ui.preferences.common.PremiumSupportPreference
import config.Holder
import media.TrackGroup
import selection.Settings.ResolutionItem
import selection.Settings.SizeConstraint
import selection.Settings.TrackChoice.ResolutionChooser
import util.Flags
import yads.af
import yads.kb0
import yads.mf1
import yads.pa0
import yads.ye

// Callback shared by several listener types, holding two captured values.
class SizeSelectingCallback(
    @JvmField val context: Any?,
    @JvmField val payload: Any?,
) : Preference.OnPreferenceClickListener, SuccessContinuation<Any?, Any?>, mf1,
    ResolutionChooser {

    /**
     * Passes the preference's R and S values, with the activity, to G.e only when context is an
     * Activity. The click is reported as handled either way.
     */
    override fun onPreferenceClick(it: Preference): Boolean {
        com.telriro.premiumhelper.b_2.a_2.a()
        val preference = payload as PremiumSupportPreference
        val email = preference.R
        val subject = preference.S
        val host = context as Context?
        val activity = host as? Activity
        if (activity != null) {
            com.telriro.premiumhelper.b_2.a_2.a().G.e(activity, email, subject)
        }
        return true
    }

    override fun chooseResolutions(i: Int, group: TrackGroup, supports: IntArray): ImmutableResult<ResolutionItem> {
        val groupFlags = (payload as IntArray)[i]
        val constraint = context as SizeConstraint
        val targetWidth = constraint.targetWidth
        // Smallest pixel count among tracks that still cover about 98% of the fitted target size.
        var maxPixels: Int = Int.Companion.MAX_VALUE
        if (targetWidth != Int.Companion.MAX_VALUE && constraint.targetHeight != Int.Companion.MAX_VALUE) {
            val targetHeight = constraint.targetHeight
            for (index in 0 until group.length) {
                val format = group.tracks[index]
                val width = format.width
                if (width > 0) {
                    val height = format.height
                    if (height > 0) {
                        val fitWidth: Int
                        val fitHeight: Int
                        // With preserveAspect, a portrait track against a landscape target, or the
                        // reverse, swaps the box. For a 1920x1080 target, a 1080x1920 track is
                        // fitted into 1080x1920.
                        if (constraint.preserveAspect && (width > height) != (targetWidth > targetHeight)) {
                            fitHeight = targetWidth
                            fitWidth = targetHeight
                        } else {
                            fitWidth = targetWidth
                            fitHeight = targetHeight
                        }
                        val scaledWidth = width * fitHeight
                        val scaledHeight = height * fitWidth
                        // Fits the box to the track's aspect ratio by comparing cross products.
                        // For a 1920x1080 box and a 1280x720 track, both products are 1382400,
                        // which gives the point 1920x1080.
                        val point = if (scaledWidth >= scaledHeight) {
                            Point(fitWidth, Flags.ceilDivide(scaledHeight, width))
                        } else {
                            Point(Flags.ceilDivide(scaledWidth, height), fitHeight)
                        }
                        val formatWidth = format.width
                        val pixels = formatWidth * height
                        // A track counts only if both sides reach 98% of the point after
                        // truncation. Against 1920x1080, a 1280x720 track fails (1280 < 1881),
                        // while 1920x1080 and 3840x2160 pass, which leaves maxPixels at 2073600.
                        if (formatWidth >= (point.x * 0.98f).toInt() && height >= (point.y * 0.98f).toInt() && pixels < maxPixels) {
                            maxPixels = pixels
                        }
                    }
                }
            }
        }
        val builder = ImmutableList.Builder<ResolutionItem>()
        for (index in 0 until group.length) {
            val format = group.tracks[index]
            val width = format.width
            val height = format.height
            val pixels = if (width == -1 || height == -1) -1 else width * height
            // The last argument is true for all tracks when none qualified. Otherwise it is true
            // only for known sizes at or below maxPixels: in the example, 1280x720 and 1920x1080
            // get true, 3840x2160 gets false, and so does any track with a -1 side.
            builder.add(ResolutionItem(i, group, index, constraint, supports[index], groupFlags, maxPixels == Int.Companion.MAX_VALUE || pixels != -1 && pixels <= maxPixels))
        }
        return builder.build()
    }

    /**
     * Ignores its input and stores a finished task holding payload in _pending under the holder's
     * lock. It then returns a second finished task with the same payload.
     */
    override fun then(o: Any?): Task<Any?> {
        val holder = context as Holder
        val container = payload as com.google.firebase.remoteconfig.internal.b_2?
        synchronized(holder) {
            holder._pending = Tasks.forResult(container)
        }
        return Tasks.forResult<Any?>(container)
    }

    override fun invoke(o: Any?): Unit = kb0.d(context as ye?, payload as pa0?, o as af?)
}
