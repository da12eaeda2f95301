/*
 * Routes a value through a chain of acceptors: when this acceptor's condition returns true its
 * accepted action runs, when false the next acceptor is handed to a caller-supplied callback, and
 * with no next the discarded action runs. Both actions switch to this acceptor's scope context and
 * suspend the caller until they finish.
 */
package vivo.support.vrxkt.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Accepts a value when its condition holds, otherwise hands it to the next acceptor
 * or runs the discarded action
 */
open class AcceptorImpl<R>(private val scope: CoroutineScope) : AcceptorInterface<R> {

    private var acceptCondition: ((R) -> Boolean)? = null
    private var acceptedAction: AcceptAction<R>? = null
    private var discardedAction: DiscardAction? = null

    internal var next: AcceptorInterface<R>? = null
    internal var prev: AcceptorInterface<R>? = null

    override val acceptorScope get() = scope

    internal suspend fun acceptOrNext(r: R, acceptWith: (AcceptorInterface<R>) -> Unit) {
        // A null condition makes the call a no-op, so nothing runs and nothing is forwarded.
        acceptCondition?.invoke(r)?.let { accepted ->
            if (accepted) acceptedAction?.run(r)
            else next?.let { acceptWith(it) } ?: discardedAction?.run()
        }
    }

    private class AcceptAction<R>(
        private val scope: CoroutineScope,
        private val action: suspend (R) -> Unit
    ) { suspend fun run(r: R) = withContext(scope.coroutineContext) { action(r) } }

    private class DiscardAction(
        private val scope: CoroutineScope,
        private val action: suspend () -> Unit
    ) { suspend fun run() = withContext(scope.coroutineContext) { action() } }
}
