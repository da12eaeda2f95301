package vivo.support.vrxkt.android.jvm

import vivo.support.vrxkt.android.utils.KResult

/**
 * This call the acceptor will accept the result of [JTask]
 */
abstract class JTaskAcceptor<V>(scope:JRxScope): JAcceptorImpl<KResult<V>>(scope)
