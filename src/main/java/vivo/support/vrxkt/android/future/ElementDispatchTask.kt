package vivo.support.vrxkt.android.future

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/** Dispatches one future action element with the value held in result and returns its outcome. */
internal class ElementDispatchTask(
    private val nodeIndex: Int,
    private val element: FutureActionElement,
    private val taskIndex: Int,
    private val future: KFuture<*>,
    private val context: CoroutineContext,
    private val result: Ref.ObjectRef<Any?>,
    private val refIndex: Ref.IntRef,
    private val nodes: Array<FutureNode>,
) {
    suspend fun run(): Any? {
        // The slot is the node index plus the task and accumulated copy offsets, mirroring the
        // indexing used when launching copies.
        return future.runElement(context, taskIndex + refIndex.element + nodeIndex, element, future.fromValue, result.element, nodes)
    }
}
