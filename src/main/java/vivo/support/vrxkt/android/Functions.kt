package vivo.support.vrxkt.android

/** Java-side work of a task: makes a value of [R] from [T]. */
fun interface Produce<T, R> {
    fun invoke(t: T): R
}

/** Java-side handling of a value. */
fun interface Process<T> {
    fun invoke(t: T)
}

/** Java-side handling of two values. */
fun interface BiProcess<A, B> {
    fun invoke(a: A, b: B)
}
