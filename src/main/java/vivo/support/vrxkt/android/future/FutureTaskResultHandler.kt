/*
 * Runs a result handler for a future node inside the stored scope's context; scope and handler are
 * lateinit and must be assigned before post, or post throws.
 */
package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import vivo.support.vrxkt.android.utils.KResult

internal class FutureTaskResultHandler<V>() {

    private lateinit var scope: CoroutineScope
    private lateinit var handler: suspend (FutureNode<V>, KResult<V>) -> Unit

    internal suspend fun post(node: FutureNode<V>, result: KResult<V>) {
        withContext(scope.coroutineContext) {
            handler(node, result)
        }
    }

}
