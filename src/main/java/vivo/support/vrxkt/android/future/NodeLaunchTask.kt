/*
 * Launches one child coroutine per copy of each action element and gives every copy its own
 * consecutive node index into nodes. The first copy reuses the element, and later copies come from
 * copyNew.
 */
package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.coroutines.CoroutineContext

/** Expands each action element into its copies and launches them in the given scope. */
internal class NodeLaunchTask(
    private val future: KFuture<*>,
    private val list: List<FutureActionElement>,
    private val nodes: Array<FutureNode>,
) {
    suspend fun run(scope: CoroutineScope, handlerContext: CoroutineContext) {
        val coroutineContext = scope.coroutineContext
        var refIndex = 0
        list.forEachIndexed { index, element ->
            future.ensureActive(coroutineContext)
            repeat(element.copy) { copyIndex: Int ->
                val nodeIndex = refIndex + index + copyIndex
                val launched = if (copyIndex == 0) element else future.copyNew(element)
                scope.launch(launched.scope.coroutineContext + handlerContext) {
                    NodeLaunchAction(
                        future = future,
                        nodes = nodes,
                        nodeIndex = nodeIndex,
                        element = launched,
                        context = coroutineContext,
                    ).run()
                }
                // Suspending after each launch lets the children just launched start before the
                // next copy is launched.
                yield()
            }
            refIndex += element.copy - 1
        }
    }
}
