/*
 * Publishes the helper's configuration and analytics to ConfigHolder, runs startup calls,
 * registers a provider at most once, then runs the primary and secondary tasks concurrently.
 */
package app.premium.init

import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class PremiumInitCoroutine(private val premiumHelper: PremiumHelper) {

    suspend operator fun invoke(scope: CoroutineScope): List<Any?> {
        val configuration = premiumHelper.j_4
        val analytics = premiumHelper.n
        ConfigHolder.configuration = configuration
        ConfigHolder.analytics = analytics

        ConfigHolder.stateFlow.i(null, false)

        com.google.firebase.FirebaseApp.f(premiumHelper.a)
        PremiumHelper.a(premiumHelper)

        // Registers the time-zone rules initializer only on the first call
        if (Y7.a_2.a.compareAndSet(false, true)) {
            val provider = Y7.b_2(premiumHelper.a)
            // The once-only flag is already set when either check throws, so a later call skips
            // registration rather than retrying it.
            if (ae.h_2.a.get()) {
                throw IllegalStateException("Already initialized")
            }
            if (ae.h_2.b.compareAndSet(null, provider).not()) {
                throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
            }
        }

        // The list holds the primary result first and the secondary task's Unit second; awaitAll
        // throws if either task fails.
        return listOf(
            scope.async { PrimaryInitTask(premiumHelper).invoke(scope) },
            scope.async { SecondaryInitTask(premiumHelper).invoke() },
        ).awaitAll()
    }
}
