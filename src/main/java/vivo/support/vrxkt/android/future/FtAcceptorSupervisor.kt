/*
 * A future supervisor whose result is a KResult list, with an acceptor built from acceptorScope on
 * first access.
 */
package vivo.support.vrxkt.android.future

import vivo.support.vrxkt.android.AcceptorImpl
import vivo.support.vrxkt.android.AcceptorInterface
import vivo.support.vrxkt.android.utils.KResult

abstract class FtAcceptorSupervisor<V> : FutureSupervisor<KResult<List<V>>>(),
    AcceptorInterface<KResult<List<V>>> {
    private val acceptorLazy = lazy { AcceptorImpl<KResult<List<V>>>(acceptorScope) }
    internal val acceptor by acceptorLazy
}
