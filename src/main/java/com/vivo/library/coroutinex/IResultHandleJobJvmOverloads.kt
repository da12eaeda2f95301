/*
 * Adds Callback-based result and error handlers that return JobType. The one-argument forms pass
 * EmptyCoroutineContext to the two-argument forms that implementers supply. Unlike the suspending
 * handler, the result callback receives a nullable R.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface IResultHandleJobJvmOverloads<R, out JobType : IResultHandleJob<R>> : IResultHandleJob<R> {
    fun handleResult(
        context: CoroutineContext,
        onCompleted: Callback<ICloseable, R?>
    ): JobType

    fun handleThrowable(
        context: CoroutineContext,
        onThrow: Callback<ICloseable, Throwable>
    ): JobType

    fun handleResult(
        onCompleted: Callback<ICloseable, R?>
    ): JobType = handleResult(EmptyCoroutineContext, onCompleted)

    fun handleThrowable(
        onThrow: Callback<ICloseable, Throwable>
    ): JobType = handleThrowable(EmptyCoroutineContext, onThrow)
}
