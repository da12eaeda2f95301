package vivo.support.vrxkt.android.jvm

/** The Java side of an acceptor: the scope its results are taken in. */
interface JAcceptorInterface<T, R> {
    val acceptorScope: JRxScope
}
