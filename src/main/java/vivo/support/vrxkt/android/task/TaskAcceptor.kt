/*
 * Acceptor base carrying KResult values of V, bound to a coroutine scope.
 */
package vivo.support.vrxkt.android.task

import kotlinx.coroutines.CoroutineScope
import vivo.support.vrxkt.android.AcceptorImpl
import vivo.support.vrxkt.android.utils.KResult

abstract class TaskAcceptor<V : Any>(scope: CoroutineScope) : AcceptorImpl<KResult<V>>(scope)
