/*
 * Runs a completion callback on the final KResult list, switching into the stored scope's context
 * and suspending until the callback returns.
 */
package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import vivo.support.vrxkt.android.utils.KResult

class FutureOnFinished<V>(
    private val scope: CoroutineScope,
    private val action: suspend KResult<List<V>>.() -> Unit
) {
    internal suspend fun post(result: KResult<List<V>>) {
        withContext(scope.coroutineContext) {
            action.invoke(result)
        }
    }
}
