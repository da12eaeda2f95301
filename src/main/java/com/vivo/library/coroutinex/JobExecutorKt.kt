/*
 * Suspend-lambda counterparts of JobExecutor's callable helpers. The block gets a CoroutineScope
 * receiver and may suspend. executeSuspend and executeSuspendOn fill in defaults and funnel into
 * executeSuspendWithErrors, which builds the same delayed-or-immediate Publisher chain and
 * forwarding subscriber.
 */
@file:JvmName("JobExecutorKt")

package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

/*
 *
 * bind to execute in suspend function.
 *
 */
@Suppress("UNCHECKED_CAST")
fun <T> executeSuspend(
    delayMillis: Long = 0,
    executeOn: CoroutineContext = EmptyCoroutineContext,
    execute: suspend CoroutineScope.() -> T,
    callbackOn: CoroutineContext = CContext.defaultCallbackContext(),
    callback: Consumer<T>
): Completable =
    executeSuspendWithErrors(
        delayMillis, executeOn, execute, callbackOn, callback, Functions.emptyConsumer()
    )


/**
 * For delayMillis above 0, the block runs inside mapCoroutine with that stage's scope as its
 * receiver; otherwise fromSuspend runs it directly. Non-null errors go to onCompletion and null
 * ones are dropped.
 */
@Suppress("UNCHECKED_CAST")
fun <T> executeSuspendWithErrors(
    delayMillis: Long = 0,
    executeOn: CoroutineContext = EmptyCoroutineContext,
    execute: suspend CoroutineScope.() -> T,
    callbackOn: CoroutineContext = CContext.defaultCallbackContext(),
    callback: Consumer<T>,
    onCompletion: Consumer<Throwable>
): Completable
{
    return (if (delayMillis > 0)
    {
        Publisher.delayNext(delayMillis, value = Unit)
            .mapCoroutine { execute(this) }
    }
    else
    {
        Publisher.fromSuspend(execute)
    }).withContextAntecedents(executeOn)
        .withContext(callbackOn)
        .subscribeWith(object : SimpleSubscriber<T>()
        {
            override fun onNextValue(value: T)
            {
                callback.accept(value)
            }
            
            override fun onErrorOccurred(error: Throwable?)
            {
                error?.let { onCompletion.accept(it) }
            }
        })
}


/**
 * Fixes executeOn to EmptyCoroutineContext, so only the delay, block and callback context can be
 * chosen.
 */
fun <T> executeSuspendOn(
    delayMillis: Long = 0,
    execute: suspend CoroutineScope.() -> T,
    callbackOn: CoroutineContext = CContext.defaultCallbackContext(),
    callback: Consumer<T>
): Completable =
    executeSuspend(
        delayMillis,
        EmptyCoroutineContext,
        execute,
        callbackOn,
        callback
    )
