/*
 * Runs blocks and callables away from the caller, optionally after a delay, and reports the
 * results through callbacks. Callable work goes through a Publisher chain: a delayed or immediate
 * source, moved to executeOn for the work and to callbackOn for the result, then subscribed so
 * values reach the callback and non-null errors reach onCompletion. Runnable work either launches
 * a coroutine in a lazily created handler-thread scope and returns a Job, or goes through a
 * Publisher chain and returns a Completable. The short overloads funnel into executeWithCallbacks,
 * launchDelayed or runDelayedOn.
 */
package com.vivo.library.coroutinex

import android.os.Handler
import android.os.HandlerThread
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.asCoroutineDispatcher

@Suppress("EXPERIMENTAL_API_USAGE")
object JobExecutor
{
    // Built on first use. It starts a dedicated HandlerThread and scopes coroutines to a
    // dispatcher over that thread's Handler. Nothing in this object quits the thread afterwards.
    private val queueLauncher by lazy {
        CoroutineScope(
            createHandlerDispatcher(HandlerThread("JobExecutorDispatcher"))
        )
    }
    
    
    // Same as executeWithCallbacks, except that errors are handed to Functions.emptyConsumer(), so
    // a failure produces no callback.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> executeWithCallback(
        delayMillis: Long,
        executeOn: CoroutineContext,
        execute: Callable<T>,
        callbackOn: CoroutineContext,
        callback: Consumer<T>
    ): Completable =
        executeWithCallbacks(
            delayMillis,
            executeOn,
            execute,
            callbackOn,
            callback,
            Functions.emptyConsumer() // empty consumer
        )
    
    
    // With delayMillis of 0 or less, the callable runs straight from fromCallable. Above 0, for
    // example 500, a Unit is emitted after 500 ms and mapped to execute.call(). A null error is
    // ignored, so onCompletion only ever receives a real Throwable.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> executeWithCallbacks(
        delayMillis: Long,
        executeOn: CoroutineContext,
        execute: Callable<T>,
        callbackOn: CoroutineContext,
        callback: Consumer<T>,
        onCompletion: Consumer<Throwable>
    ): Completable
    {
        return (if (delayMillis > 0)
        {
            Publisher.delayNext(delayMillis, value = Unit)
                .mapCoroutine { execute.call() }
        }
        else
        {
            Publisher.fromCallable(execute)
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
    
    
    @JvmStatic
    inline fun <T> executeAsync(
        execute: Callable<T>,
        callback: Consumer<T>
    ): Completable =
        executeOn(execute, callback = callback)
    
    
    @JvmStatic
    inline fun <T> executeAsyncWithErrors(
        execute: Callable<T>,
        callback: Consumer<T>,
        onCompletion: Consumer<Throwable>
    ): Completable =
        executeOnWithErrors(execute, callback = callback, onCompletion = onCompletion)
    
    
    // The work runs with an empty context, so where it runs depends only on what the Publisher
    // chain applies. callbackOn defaults to CContext.defaultCallbackContext().
    @JvmStatic
    inline fun <T> executeOn(
        execute: Callable<T>,
        callbackOn: CoroutineContext = CContext.defaultCallbackContext(),
        callback: Consumer<T>
    ): Completable =
        executeWithCallback(0, EmptyCoroutineContext, execute, callbackOn, callback)
    
    
    @JvmStatic
    inline fun <T> executeOnWithErrors(
        execute: Callable<T>,
        callbackOn: CoroutineContext = CContext.defaultCallbackContext(),
        callback: Consumer<T>,
        onCompletion: Consumer<Throwable>
    ): Completable =
        executeWithCallbacks(
            0, EmptyCoroutineContext, execute, callbackOn, callback, onCompletion
        )
    
    
    // Launches in queueLauncher's scope with executeOn merged in. A dispatcher inside executeOn
    // replaces the handler thread; without one, the block runs on that thread.
    @JvmStatic
    fun launchDelayed(
        delayMillis: Long = 0,
        executeOn: CoroutineContext = EmptyCoroutineContext,
        block: Runnable
    ): Job =
        queueLauncher.launch(executeOn) {
            // delay returns at once for 0 or negative values and is cancellable. Cancelling the
            // returned Job before the time passes keeps block from running.
            delay(delayMillis)
            block.run()
        }
    
    
    @JvmStatic
    fun launchDelayedSuspend(
        delayMillis: Long, executeOn: CoroutineContext, block: suspend () -> Unit
    ): Job =
        queueLauncher.launch(executeOn) {
            delay(delayMillis)
            block()
        }
    
    @JvmStatic
    inline fun launch(block: Runnable): Job =
        launchDelayed(block = block)
    
    
    @JvmStatic
    inline fun runDelayed(
        delayMillis: Long, block: Runnable
    ): Completable =
        runDelayedOn(delayMillis, block = block)
    
    
    // A positive delay emits Unit after delayMillis, switches to executeOn and runs block on that
    // value. Otherwise block runs as a suspend action with executeOn applied to the source, and
    // the chain is turned into a Completable.
    @JvmStatic
    fun runDelayedOn(
        delayMillis: Long = 0,
        executeOn: CoroutineContext = EmptyCoroutineContext,
        block: Runnable
    ): Completable =
        if (delayMillis > 0)
        {
            Publisher.delayNext(delayMillis, value = Unit)
                .withContext(executeOn)
                .subscribeNext { block.run() }
        }
        else
        {
            Publisher.fromSuspendAction { block.run() }.withContextAntecedents(executeOn)
                .toCompletable()
        }
    
    
    @JvmStatic
    inline fun run(block: Runnable): Completable =
        runDelayedOn(block = block)
    
    
    // The names callers use for the calls above: execute/e run a callable and hand its result
    // to the callback on the main thread; s/runInBackground run a runnable off the main thread.

    @JvmStatic
    fun execute(block: Runnable): Completable = run(block)

    fun execute(block: () -> Unit): Completable = run(Runnable(block))

    // Runs the callable and discards its result through Functions.emptyConsumer(); errors are
    // discarded the same way further down the chain.
    @JvmStatic
    fun <T> execute(execute: Callable<T>): Completable = executeAsync(execute, Functions.emptyConsumer())

    @JvmStatic
    fun <T> execute(execute: Callable<T>, callback: Consumer<T>): Completable = executeAsync(execute, callback)

    @JvmStatic
    fun <T> execute(execute: Callable<T>, callback: Consumer<T>, onCompletion: Consumer<Throwable>): Completable =
        executeAsyncWithErrors(execute, callback, onCompletion)

    @JvmStatic
    fun <T> executeAsync(execute: Callable<T>): Completable = executeAsync(execute, Functions.emptyConsumer())

    @JvmStatic
    fun runInBackground(block: Runnable): Completable = run(block)

    @JvmStatic
    fun postDelayed(delayMillis: Long, block: Runnable): Completable = runDelayed(delayMillis, block)

    @JvmStatic
    fun launch(context: CoroutineContext, runnable: Runnable): Job = launchDelayed(0, context, runnable)

    private fun createHandlerDispatcher(thread: HandlerThread): CoroutineDispatcher
    {
        // A HandlerThread has a looper only after start(), so the thread must be started before
        // the Handler is built on thread.looper. JobQueueWorker is passed as the Handler's
        // callback.
        thread.start()
        return Handler(thread.looper, JobQueueWorker()).asCoroutineDispatcher()
    }
}
