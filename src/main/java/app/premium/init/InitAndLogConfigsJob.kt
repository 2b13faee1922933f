/*
 * Runs the config-loading startup step: three loaders start concurrently, and PH_TOTO_ENABLED
 * decides which of them the caller waits on. Each nested task wraps one call on the shared
 * PremiumHelper. invoke launches the tasks and awaits them, then logs which loader supplied the
 * configuration. It emits onConfigsReady only when the waiting did not throw.
 */
package app.premium.init

import app.premium.config.PhStatus
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber
import kotlin.time.TimeSource

class InitAndLogConfigsJob(private val helper: PremiumHelper) {
    class RemoteConfigTask(private val helper: PremiumHelper) {
        suspend fun run(): PhStatus = helper.remoteConfigLoader.load(
            helper.context,
            helper.configuration.appConfig.isDebugMode
        )
    }

    class TotoTask(private val helper: PremiumHelper) {
        suspend fun run(): PhStatus = helper.totoInitializer.initToto()
    }

    class TestyTask(private val helper: PremiumHelper) {
        suspend fun run() {
            // The timestamps are written only when startupData is non-null; otherwise the load
            // still runs, untimed.
            StartupPerformanceTracker.instance.startupData?.testyStartTimestamp = System.currentTimeMillis()

            helper.testyLoader.load(helper.context)

            StartupPerformanceTracker.instance.startupData?.testyEndTimestamp = System.currentTimeMillis()
        }
    }

    suspend operator fun invoke(scope: CoroutineScope): Any {
        helper.analytics.logConfigsFetchStart()

        // Launched in the helper's own scope on the IO dispatcher rather than in the caller's
        // scope, so it is not a child of that scope.
        val remoteConfigAsync = helper.scope.async(Dispatchers.IO) { RemoteConfigTask(helper).run() }
        val totoAsync = scope.async { TotoTask(helper).run() }
        val testyAsync = scope.async { TestyTask(helper).run() }

        val startTime = TimeSource.Monotonic.markNow()

        val result = runCatching {
            if (helper.configuration[Preferences.PH_TOTO_ENABLED]) {
                // awaitAll throws on the first failed task, so that failure goes through the
                // logging below and is then rethrown.
                awaitAll(totoAsync, testyAsync)

                val totoStatus = totoAsync.await()
                // Remote config is awaited only as a fallback when toto reports no success.
                if (!totoStatus.success) {
                    remoteConfigAsync.await()
                }
                Unit
            } else {
                awaitAll(remoteConfigAsync, testyAsync)
            }
        }.also {
            val loadTime = startTime.elapsedNow().inWholeMilliseconds
            val timeoutInSeconds = helper.configuration[Preferences.PH_INITIALIZATION_TIMEOUT_SECONDS].toLong()
            // isCompleted is checked first because both getCompletionExceptionOrNull and
            // getCompleted throw on an unfinished Deferred; a task that is still running or has
            // failed gives null.
            val totoStatus = if (totoAsync.isCompleted && totoAsync.getCompletionExceptionOrNull() == null) totoAsync.getCompleted() else null;
            val remoteConfigStatus = if (remoteConfigAsync.isCompleted && remoteConfigAsync.getCompletionExceptionOrNull() == null) remoteConfigAsync.getCompleted() else null;

            // Toto wins when it succeeded or came from cache, then remote config; otherwise
            // "local" with time 0.
            val (source, sourceLastFetched) = when {
                totoStatus != null && (totoStatus.success || totoStatus.fromCache) -> "toto" to totoStatus.time
                remoteConfigStatus != null && (remoteConfigStatus.success || remoteConfigStatus.fromCache) -> "remoteConfig" to remoteConfigStatus.time
                else -> "local" to 0L
            }

            // Logged for success and failure alike; with a 5 s timeout, a 5200 ms load gives
            // timeoutExceeded true.
            helper.analytics.logConfigsFetchCompleted(
                status = if (it.isSuccess) "success" else "fail",
                loadTime = loadTime,
                timeoutExceeded = loadTime > 1000 * timeoutInSeconds,
                timeoutInSeconds = timeoutInSeconds,
                disableOnboarding = helper.configuration[Preferences.PH_DISABLE_ONBOARDING_PREMIUM_OFFERING],
                disableRelaunch = helper.configuration[Preferences.PH_DISABLE_PREMIUM_OFFERING],
                source = source,
                sourceLastFetched = sourceLastFetched
            )
        }.getOrThrow()

        Timber.i("Configuration is ready")

        helper.initState.onConfigsReady.emit(true)

        return result
    }
}
