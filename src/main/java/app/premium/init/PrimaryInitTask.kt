/*
 * Runs InitAndLogConfigsJob on the IO dispatcher with the caller's scope, suspending until it
 * finishes and returning its result.
 */
package app.premium.init

import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrimaryInitTask(private val premiumHelper: PremiumHelper) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return withContext(Dispatchers.IO) {
            InitAndLogConfigsJob(premiumHelper).invoke(scope)
        }
    }
}
