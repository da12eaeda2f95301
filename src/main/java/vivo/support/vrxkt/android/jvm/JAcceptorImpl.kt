/*
 * Abstract acceptor whose acceptor type is itself, bound to a given scope.
 */
package vivo.support.vrxkt.android.jvm

abstract class JAcceptorImpl<R>(
    override val acceptorScope: JRxScope
) : JAcceptorInterface<JAcceptorImpl<R>, R>
