/*
 * Describes a Job whose outcome is handled by suspending callbacks for the result, for a thrown
 * error and for finalization. Each handler takes an optional context, receives an ICloseable
 * alongside the value and returns an IResultHandleJob so calls can be chained.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface IResultHandleJob<R> : Job {
    /**
     * 对协程结果的处理
     */
    fun handleResult(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.(ICloseable, R) -> Unit
    ): IResultHandleJob<R>


    /**
     * 对协程异常的捕获
     */
    fun handleThrowable(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): IResultHandleJob<R>


    /**
     * 无论协程执行是否遇到异常，在协程结束前必然执行
     */
    fun handleFinalized(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.(ICloseable, Throwable?) -> Unit
    ): IResultHandleJob<R>
}
