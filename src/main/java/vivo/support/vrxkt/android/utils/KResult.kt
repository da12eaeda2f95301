package vivo.support.vrxkt.android.utils

import java.io.Serializable

/**
 * The outcome of a piece of work: its value, or the [Failure] that holds what it threw.
 */
class KResult<out T> @PublishedApi internal constructor(val value: Any?) : Serializable {

    val isSuccess: Boolean get() = value !is Failure

    val isFailure: Boolean get() = value is Failure

    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = if (isFailure) null else value as T

    fun exceptionOrNull(): Throwable? = (value as? Failure)?.exception

    @Suppress("UNCHECKED_CAST")
    fun getOrThrow(): T {
        (value as? Failure)?.let { throw it.exception }
        return value as T
    }

    override fun toString(): String = if (value is Failure) value.toString() else "Success($value)"

    /** What a failed piece of work threw. */
    class Failure(@JvmField val exception: Throwable) : Serializable {
        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        fun <T> success(value: T): KResult<T> = KResult(value)

        fun <T> failure(exception: Throwable): KResult<T> = KResult(Failure(exception))

        /** Runs [block]; what it returns, or what it throws, is the result. */
        inline fun <T> catch(block: () -> T): KResult<T> =
            try {
                success(block())
            } catch (e: Throwable) {
                failure(e)
            }
    }
}
