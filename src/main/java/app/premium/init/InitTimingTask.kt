/*
 * Times one initialisation call, logs start and completion events with its outcome and duration,
 * and rethrows any failure only after logging it.
 */
package app.premium.init

import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.time.measureTimedValue

class InitTimingTask(private val premiumHelper: PremiumHelper) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val analytics = premiumHelper.n
        r9.a_2.c(analytics.eventTracker, "Sdk_initialisation_start", null, 6)
        val (result, loadTime) = measureTimedValue {
            // runCatching keeps a failure from skipping the completion event, so failed calls are
            // timed and logged too.
            runCatching { PremiumHelper.c(premiumHelper) }
        }

        r9.a_2.c(
            analytics.eventTracker,
            "Sdk_initialisation_complete",
            mapOf(
                "status" to if (result.isSuccess) "success" else "fail",
                "load_time_ms" to loadTime.inWholeMilliseconds
            ),
            4
        )
        result.getOrThrow()
    }
}
