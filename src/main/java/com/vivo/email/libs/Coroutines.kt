/*
 * Starts coroutines on GlobalScope, either on a shared background dispatcher held in ASYNC or on a
 * UI dispatcher bound to the main looper, and can wait a given delay before running the block. The
 * launch, async and asyncLazy functions run the block through a private wrapper that calls
 * yieldWaiting first. The blocking and waiting functions instead hold the calling thread through
 * runBlocking. Each call reads the ASYNC default afresh, so after onCoroutineTrimMemory swaps that
 * dispatcher, later calls use the new one. The Coroutines object forwards to these same functions.
 */
package com.vivo.email.libs

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

private fun newAsyncDispatcher(): AsyncDispatcher = AsyncDispatcher("Coroutines-Global-Async")

/**
 * This is a var so onCoroutineTrimMemory can replace it, and the default arguments below read it
 * anew at each call.
 */
private var ASYNC: AsyncDispatcher = newAsyncDispatcher()
private val UI = UiDispatcher(Handler(Looper.getMainLooper()), "Coroutines-Global-UI")

/**
 * The new dispatcher is installed before the old one is torn down, so calls made during teardown
 * already get the fresh one. The old dispatcher's jobs are cancelled before it is closed.
 */
fun onCoroutineTrimMemory() {
    val oldAsync = ASYNC
    ASYNC = newAsyncDispatcher()
    oldAsync.cancelChildren()
    oldAsync.cancel()
    oldAsync.close()
    UI.onTrimMemory()
}

fun ui(delay: Long = 0, block: suspend () -> Unit) = launch(delay, UI, block)

fun <T> blocking(block: suspend CoroutineScope.() -> T): T = runBlocking { block() }

private suspend fun suspending(delay: Long, block: suspend () -> Unit) {
    yieldWaiting(delay)
    return block()
}

/**
 * With delay = 500, the coroutine waits 500 ms on the given context and then runs the block. The
 * returned Job can cancel it during that wait.
 */
fun launch(delay: Long = 0, context: CoroutineContext = ASYNC, block: suspend () -> Unit) =
        GlobalScope.launch(context) { suspending(delay, block) }

private suspend fun <T> deferredSuspending(delay: Long, block: suspend () -> T): T {
    yieldWaiting(delay)
    return block()
}

fun <T> async(delay: Long = 0, context: CoroutineContext = ASYNC, block: suspend () -> T): Deferred<T> =
        GlobalScope.async(context) { deferredSuspending(delay, block) }

/**
 * With CoroutineStart.LAZY, nothing runs, not even the delay, until start() or await() is called
 * on the Deferred.
 */
fun <T> asyncLazy(delay: Long = 0, context: CoroutineContext = ASYNC, block: suspend () -> T): Deferred<T> =
        GlobalScope.async(context, CoroutineStart.LAZY) { deferredSuspending(delay, block) }

fun waiting(millis: Long) {
    // A zero or negative value returns at once without entering runBlocking.
    if (millis <= 0) return
    blocking {
        // Every exception from the delay is swallowed, cancellation included, so waiting always
        // returns normally.
        try {
            delay(millis)
        } catch (err: Exception) {
            // ignored
        }
    }
}

/**
 * Unlike waiting, this suspends rather than blocking; a cancelled delay is rethrown, so the
 * caller's block does not run.
 */
suspend fun yieldWaiting(millis: Long) {
    if (millis <= 0) return
    try {
        delay(millis)
    } catch (err: CancellationException) {
        throw err
    } catch (err: Exception) {
        // ignored
    }
}

/** The helpers above under the name the executors call them by. */
object Coroutines {
    fun ui(delay: Long = 0, block: suspend () -> Unit) = com.vivo.email.libs.ui(delay, block)

    fun <T> blocking(block: suspend CoroutineScope.() -> T): T = com.vivo.email.libs.blocking(block)

    fun launch(delay: Long = 0, context: CoroutineContext = ASYNC, block: suspend () -> Unit) =
        com.vivo.email.libs.launch(delay, context, block)

    fun <T> async(delay: Long = 0, dispatcher: CoroutineContext = ASYNC, block: suspend () -> T): Deferred<T> =
        com.vivo.email.libs.async(delay, dispatcher, block)

    fun <T> asyncLazy(delay: Long = 0, context: CoroutineContext = ASYNC, block: suspend () -> T): Deferred<T> =
        com.vivo.email.libs.asyncLazy(delay, context, block)

    fun waiting(millis: Long) = com.vivo.email.libs.waiting(millis)
}
