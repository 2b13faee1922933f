/*
 * Runs a helper call on the activity between two one-second pauses, then resets a shared flag.
 */
package app.premium.init

import com.telriro.premiumhelper.PremiumHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import raltara.picturizeit.FullscreenActivity

class HappyMomentTask(private val premiumHelper: PremiumHelper, private val activity: FullscreenActivity) {

    suspend operator fun invoke() {
        // Cleared in finally, so cancellation or a throwing call still resets it.
        val isShowingProperty = premiumHelper.t.a as AtomicBoolean
        try {
            delay(1000)
            premiumHelper.w.b(activity)
            delay(1000L)

        } finally { isShowingProperty.set(false) }
    }
}
