package com.vivo.email.libs

/**
 * Holds either a value or a [Failure], like [kotlin.Result]\<[R]\>.
 */
class TriedResult<R>(val value: Any?) {

    class Failure(val exception: Throwable)

    companion object {

        inline fun <T> success(value: T): TriedResult<T> {
            return TriedResult(value)
        }

        inline fun <T> failure(exception: Throwable): TriedResult<T> {
            return TriedResult(Failure(exception))
        }

    }

}
