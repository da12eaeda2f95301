/*
 * Returns a fallback when a block throws an Exception, or when a TriedResult holds a Failure.
 */
package com.vivo.email.libs

inline fun <R> safe(default: R, block: () -> R): R {
    return try {
        block()
    } catch (e: Exception) {
        default
    }
}

inline fun <R, T : R> TriedResult<T>.getOrDefault(default: R): R {
    return value.let {
        if (it is TriedResult.Failure) default
        else it as R
    }
}
