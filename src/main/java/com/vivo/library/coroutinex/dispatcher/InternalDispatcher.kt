package com.vivo.library.coroutinex.dispatcher

import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.Completion
import com.vivo.library.coroutinex.Failure
import com.vivo.library.coroutinex.Subscriber
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The coroutine scope and lifecycle of one dispatching: publishers launch their work in it, and
 * it completes, fails or is cancelled as a whole.
 */
interface DispatcherScope : CoroutineScope, Completable {
    fun start() {}
    fun stop(): Unit = cancel()
    fun close(): Unit = stop()
    override fun cancel(): Unit = cancel(null)
}

/**
 * The receiving side of a dispatching. A publisher calls onSubscribe/onPrepare/onStart before its
 * values, hands each value to onNext (send and emit are the same call), and onCompleted once it has
 * nothing more; a dispatcher ends when the coroutines launched in its scope have finished, so the
 * lifecycle calls do nothing unless a dispatcher has more to do there.
 */
interface DispatcherSubscriber<E> {
    fun onSubscribe() {}
    fun onSubscribed() {}
    fun onPrepare() {}
    fun onStart() {}
    fun onCancel() {}
    fun onCompleted() {}
    fun onComplete() {}
    fun flush() {}
    suspend fun onNext(value: E)
}

// Extensions, not members: a subscriber that takes its lifecycle calls `by` another one still
// gets send/emit on its own onNext.
suspend fun <E> DispatcherSubscriber<E>.send(element: E): Unit = onNext(element)
suspend fun <E> DispatcherSubscriber<E>.emit(value: E): Unit = onNext(value)

/**
 * What a publisher delivers its values to: scope, subscriber, and the list of values it holds.
 */
interface InternalDispatcher<E> : DispatcherScope, DispatcherSubscriber<E>, MutableList<E>

/**
 * A [Subscriber] that can be disposed, as the end of a dispatching sees it.
 */
interface DisposableSubscriber<E> : DisposableHandle {
    fun onSubscribe(completable: Completable)
    fun onNext(value: E)
    fun onError(cause: Throwable)
    fun onComplete()
}

/** Ends a dispatching normally. */
class DispatcherCompletion : Completion("Dispatcher completed.")

/** Ends a dispatching with the failure [cause]. */
class DispatcherJobFailure(cause: Throwable) : Failure(cause)

/**
 * Base of the dispatchers that connect a publisher to its subscriber: a scope with its own
 * supervisor job, keeping the values it received in [values].
 */
abstract class AbstractDispatcher<E>(values: MutableList<E> = ArrayList()) :
    InternalDispatcher<E>, MutableList<E> by values {
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext = job + Dispatchers.Default

    fun job(): Job = job

    override val isActive: Boolean get() = job.isActive

    override fun complete(): Boolean = job.complete()

    override fun completeExceptionally(cause: Throwable): Boolean = job.completeExceptionally(cause)

    override fun cancel(cause: CancellationException?) = job.cancel(cause)

    override fun dispose() {}

    /** Subscribes the subscriber on this dispatcher. */
    abstract fun subscribe()

    /** Starts dispatching; returns the handle of the subscription. */
    abstract fun call(): Completable

    abstract override fun onComplete()
}

/** Wraps [subscriber] as the end of a dispatching; disposing it does nothing more. */
fun <E> disposableSubscriber(subscriber: Subscriber<E>): DisposableSubscriber<E> =
    object : DisposableSubscriber<E> {
        override fun onSubscribe(completable: Completable) = subscriber.onSubscribe(completable)
        override fun onNext(value: E) = subscriber.onNext(value)
        override fun onError(cause: Throwable) = subscriber.onError(cause)
        override fun onComplete() = subscriber.onCompleted()
        override fun dispose() {}
    }

/** This dispatcher, working in the coroutine context of [scope]. */
fun <E> InternalDispatcher<E>.intercepted(scope: CoroutineScope): InternalDispatcher<E> =
    OverridingScopeDispatcher(this, scope)

/** This dispatcher, working in [scope] with the [interceptor] (the thread) given. */
fun <E> InternalDispatcher<E>.intercepted(
    scope: CoroutineScope,
    interceptor: ContinuationInterceptor?
): InternalDispatcher<E> =
    OverridingScopeDispatcher(this, if (interceptor == null) scope else CoroutineScope(scope.coroutineContext + interceptor))

/** The interceptor (the thread) this dispatcher works on. */
fun InternalDispatcher<*>.interceptor(): ContinuationInterceptor? = coroutineContext[ContinuationInterceptor]

fun <E> InternalDispatcher<E>.interceptedSubscriber(scope: CoroutineScope): InternalDispatcher<E> = intercepted(scope)

fun <E> InternalDispatcher<E>.interceptedSubscriber(
    scope: CoroutineScope,
    interceptor: ContinuationInterceptor?
): InternalDispatcher<E> = intercepted(scope, interceptor)

@JvmName("interceptedSubscriberOf")
fun <E> interceptedSubscriber(dispatcher: InternalDispatcher<E>, scope: CoroutineScope): InternalDispatcher<E> =
    dispatcher.intercepted(scope)

/**
 * This dispatcher as the subscriber of an upstream, working in [scope]. Unlike [intercepted] (an
 * inner publisher, whose end is not the end of the stream), every call reaches it, onCompleted too.
 */
fun <E> InternalDispatcher<E>.withScope(scope: CoroutineScope): InternalDispatcher<E> =
    object : InternalDispatcher<E> by this {
        override val coroutineContext: CoroutineContext = scope.coroutineContext
    }

@JvmName("withScopeOf")
fun <E> withScope(dispatcher: InternalDispatcher<E>, scope: CoroutineScope): InternalDispatcher<E> =
    dispatcher.withScope(scope)

fun <E> InternalDispatcher<E>.scoped(scope: CoroutineScope): InternalDispatcher<E> = intercepted(scope)

fun <E> InternalDispatcher<E>.scopedDispatcher(scope: CoroutineScope): InternalDispatcher<E> = intercepted(scope)

@JvmName("scopedDispatcherOf")
fun <E> scopedDispatcher(dispatcher: InternalDispatcher<E>, scope: CoroutineScope): InternalDispatcher<E> =
    dispatcher.intercepted(scope)

fun <E> scopedSubscriber(dispatcher: InternalDispatcher<E>, scope: CoroutineScope): InternalDispatcher<E> =
    dispatcher.intercepted(scope)

fun <E> dispatcherFor(dispatcher: InternalDispatcher<E>, scope: CoroutineScope): InternalDispatcher<E> =
    dispatcher.intercepted(scope)

fun <E> InternalDispatcher<E>.toDispatcher(scope: CoroutineScope): InternalDispatcher<E> = intercepted(scope)

/**
 * The lifecycle calls of this dispatcher, for a subscriber of values of another type [L] that
 * hands its values on by itself.
 */
fun <L> InternalDispatcher<*>.dispatcherSubscriber(): DispatcherSubscriber<L> {
    val actual = this
    return object : DispatcherSubscriber<L> {
        override fun onSubscribe() = actual.onSubscribe()
        override fun onSubscribed() = actual.onSubscribed()
        override fun onPrepare() = actual.onPrepare()
        override fun onStart() = actual.onStart()
        override fun onCancel() = actual.onCancel()
        override fun onCompleted() = actual.onCompleted()
        override fun onComplete() = actual.onComplete()
        override fun flush() = actual.flush()
        override suspend fun onNext(value: L) {}
    }
}

fun <L> InternalDispatcher<*>.asSubscriber(): DispatcherSubscriber<L> = dispatcherSubscriber()

fun <L> InternalDispatcher<*>.subscriber(): DispatcherSubscriber<L> = dispatcherSubscriber()

fun <L> subscriberOf(dispatcher: InternalDispatcher<*>): DispatcherSubscriber<L> = dispatcher.dispatcherSubscriber()
