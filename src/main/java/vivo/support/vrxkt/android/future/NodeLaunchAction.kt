package vivo.support.vrxkt.android.future

import kotlin.coroutines.CoroutineContext

/** Executes one future action element from a node launch block. */
internal class NodeLaunchAction(
    private val future: KFuture<*>,
    private val nodes: Array<FutureNode>,
    private val nodeIndex: Int,
    private val element: FutureActionElement,
    private val context: CoroutineContext,
) {
    suspend fun run() {
        // The null slot stands for the missing upstream result, since a launched element starts a
        // branch and has no prior value to consume.
        future.runElement(context, nodeIndex, element, future.fromValue, null, nodes)
    }
}
