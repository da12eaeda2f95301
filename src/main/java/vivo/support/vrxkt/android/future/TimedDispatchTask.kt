package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope

/** Runs the given elements on the future within the launching scope. */
internal class TimedDispatchTask(
    private val list: List<FutureActionElement>,
    private val future: KFuture<*>,
    private val timeout: Long,
) {
    suspend fun run(scope: CoroutineScope) {
        // The timeout is passed through unchanged to runTimed.
        future.runTimed(list, scope, timeout)
    }
}
