/*
 * Connects a Publisher to a DisposableSubscriber through two coroutines. call() launches a loop
 * job that subscribes, runs onStart, then runs the source's subscribeActual against an intercepted
 * view of this dispatcher. Each onNext stores the value through the inherited add/set and sends it
 * into a buffered channel. A consume job, started from subscribe(), receives from that channel and
 * delivers each value to the subscriber on the strategy context. When the loop job ends,
 * completion or failure reaches the subscriber and the channel is cancelled; await() joins the
 * loop job and rethrows any recorded failure.
 */
package com.vivo.library.coroutinex.dispatcher

import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.Completion
import com.vivo.library.coroutinex.DeferredSource
import com.vivo.library.coroutinex.DisposableCompletion
import com.vivo.library.coroutinex.Failure
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.disposableOnCompletion
import com.vivo.library.coroutinex.disposableOnFailure
import com.vivo.library.coroutinex.ensureStarted
import com.vivo.library.coroutinex.unwrap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriberDispatcher<E>(
    private val source: Publisher<E>,
    private val subscriber: DisposableSubscriber<E>
) : AbstractDispatcher<E>(), DeferredSource<Iterable<E>> {
    private var loopJob: DisposableCompletion? = null
    @Volatile private var currentElement: Element<E>? = null

    private var failure: Throwable? = null

    private val bufferSize = source.strategy.bufferSize
    private val queue by lazy { Channel<Element<E>>(clampCapacity(bufferSize)) }
    /**
     * Lazy, so the receiving coroutine is launched only when subscribe() first touches it.
     */
    private val consumeJob by lazy {
        launchReceive()
    }

    // Int.MIN_VALUE stands for an unlimited buffer
    private fun clampCapacity(capacity: Int) = if (capacity == Int.MIN_VALUE) Int.MAX_VALUE else capacity
    private fun launchReceive(): DisposableCompletion {
        val job = launch {
            try {
                loopReceive()
            } catch (e: Throwable) {
                throw Failure.wrap(e)
            } finally {
                // Cancelling the last sent element frees a joinOrCancel waiting in the loop job
                // even when delivery stops early.
                currentElement?.cancel()
            }
        }

        // A failing consumer cancels the still-active loop job, so the producer stops as well.
        return job.disposableOnFailure {
            if (loopJob?.isActive == true) loopJob?.cancel(Failure.wrap(it))
        }
    }
    private suspend fun loopReceive() {
        while (isActive) {
            val elem = try {
                queue.receive()
            } catch (e: Throwable) {
                // receive throws once failWith or onComplete has cancelled the channel, which ends
                // the loop.
                break
            }

            try {
                withContext(source.strategy.context) {
                    subscriber.onNext(elem.value)
                }
            } finally {
                // This runs in finally, so a throwing onNext still releases the waiting loop job.
                elem.cancel() // mark the element as handled
            }
        }
    }

    suspend fun joinLoopJob() {
        loopJob?.join()
    }

    override fun subscribe() {
        try {
            subscriber.onSubscribe(this)
        } finally {
            // The consumer starts even if onSubscribe throws.
            consumeJob.ensureStarted()
        }
    }

    override fun onStart() {
    }

    override fun call(): Completable {
        loopJob = launch {
            withContext(source.strategy.context) {
                subscribe()
            }

            try {
                withContext(source.strategy.context) {
                    onStart()
                }

                coroutineScope {
                    source.subscribeActual(this@SubscriberDispatcher.intercepted(this))
                }
            } catch (e: Throwable) {
                // Completion causes mark a normal end, so they are swallowed and the loop job
                // completes normally.
                if (e !is Completion && e.cause !is Completion) throw Failure.wrap(e)
            }

            // Waits until the last sent element is handled, so onComplete cannot arrive before the
            // final onNext.
            currentElement?.joinOrCancel(job())
        }.disposableOnCompletion(::invokeOnCompletion)

        return this
    }
    private fun invokeOnCompletion(cause: Throwable?) {
        // The cause is recorded before the asynchronous callback runs, so await can see it.
        if (cause != null) failure = cause
        GlobalScope.launch(source.strategy.context) {
            if (cause != null) failWith(cause) else onComplete()
        }
    }

    fun failWith(cause: Throwable) {
        failure = cause
        try {
            return subscriber.onError(cause.unwrap())
        } finally {
            // The channel is cancelled even if onError throws, which stops the consumer.
            queue.cancel(DispatcherJobFailure(cause))
            if (isActive) cancel(DispatcherJobFailure(cause))
        }
    }

    override fun onComplete() {
        try {
            subscriber.onComplete()
        } finally {
            queue.cancel(DispatcherCompletion())
            if (isActive) completeExceptionally(DispatcherCompletion())
        }
    }

    override suspend fun onNext(elem: E) {
        synchronized(this) {
            // An unlimited buffer keeps every value; otherwise slot 0 is overwritten. For example,
            // with bufferSize 1, sending a then b leaves only b.
            if (isEmpty() || bufferSize == Int.MIN_VALUE) {
                add(elem)
            } else {
                set(0, elem)
            }
        }

        val element = Element(elem)
        currentElement = element

        try {
            queue.send(element)
        } catch (e: Throwable) {
            queue.cancel(Failure.wrap(e))
        }
    }

    private class Element<E>(val value: E) {
        @Volatile private var cancelled: Boolean = false
        private lateinit var daemon: Job

        // Waits until the element has been handled, or cancels right away if it already was
        suspend fun joinOrCancel(job: Job) {
            synchronized(this) {
                // daemon is created under the lock shared with cancel(), and as a child of job, so
                // cancelling that job also ends the wait.
                if (!this::daemon.isInitialized)
                    daemon = Job(job)
            }

            // If the element is already handled, the wait is skipped.
            if (cancelled) {
                daemon.cancel()
                return
            }
            daemon.join()
        }

        fun cancel() {
            // The flag is set before taking the lock, so a joinOrCancel that runs later sees it
            // and does not block.
            cancelled = true
            synchronized(this) {
                if (this::daemon.isInitialized)
                    daemon.cancel()
            }
        }

        /**
         * Equality and hashCode depend on value alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Element<*>) return false

            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            return value?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Element(value=$value)"
        }
    }

    /**
     * Returns this dispatcher only after the loop job finishes without a recorded failure.
     */
    override suspend fun await() = apply {
        joinLoopJob()
        failure?.let { throw Failure.wrap(it) }
    }

    override fun dispose() {
        subscriber.dispose()
    }
}
