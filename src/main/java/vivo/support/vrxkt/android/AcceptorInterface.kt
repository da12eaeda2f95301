package vivo.support.vrxkt.android

import kotlinx.coroutines.CoroutineScope

/**
 * One link of a chain of acceptors: it takes a result in its scope, or hands it to the next one.
 */
interface AcceptorInterface<R> {
    val acceptorScope: CoroutineScope

    /** Stops the work of this link. */
    fun cancel() {}
}
