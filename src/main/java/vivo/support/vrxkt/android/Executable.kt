package vivo.support.vrxkt.android

/**
 * Something that can be executed, producing [R]
 */
interface Executable<R> {
    /**
     * Execute with an optional delay, zero by default
     */
    fun execute(delay: Long = 0): R
}
