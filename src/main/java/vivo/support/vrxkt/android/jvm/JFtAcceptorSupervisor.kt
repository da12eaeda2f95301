/*
 * Adds acceptor support to a future supervisor by handing calls to an acceptor built on the
 * subclass's acceptorScope.
 */
package vivo.support.vrxkt.android.jvm

import vivo.support.vrxkt.android.future.KFutureBase
import vivo.support.vrxkt.android.utils.KResult

// 包含了future的功能
abstract class JFtAcceptorSupervisor<T,V> (private val base: KFutureBase<V>) :
    JFutureSupervisor<KResult<List<V>>>(base),
    JAcceptorInterface<T, KResult<List<V>>>{

    /**
     * Lazy so acceptorScope is read after the subclass constructor sets it, not during superclass
     * init.
     */
    internal val acceptor: JAcceptorImpl<KResult<List<V>>> by lazy {
        object : JAcceptorImpl<KResult<List<V>>>(acceptorScope) {}
    }

}
