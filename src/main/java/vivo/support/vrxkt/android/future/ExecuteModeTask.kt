/*
 * Sends a list of action elements to the future's sequential or asynchronous runner, chosen by the
 * future's executeMode.
 */
package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** Chooses a future node execution strategy according to its configured mode. */
internal class ExecuteModeTask(
    private val future: KFuture<*>,
    private val nodes: Array<FutureNode>,
    private val scope: CoroutineScope,
) {
    suspend fun run(
        list: List<FutureActionElement>,
        context: CoroutineContext?,
    ) {
        // Any executeMode other than 0, 1 or 2 matches no branch, so the list is silently not run.
        when (future.executeMode) {
            // A null context falls back to the scope's own context; modes 1 and 2 never use the
            // passed context.
            0 -> future.runList(list, context ?: scope.coroutineContext, nodes)
            1, 2 -> future.runListAsync(list, nodes)
        }
    }
}
