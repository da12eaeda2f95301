package com.vivo.library.coroutinex

import com.vivo.library.coroutinex.dispatcher.AbstractDispatcher
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.SubscriberDispatcher
import com.vivo.library.coroutinex.dispatcher.disposableSubscriber
import com.vivo.library.coroutinex.publisher.BackPressurePublisher
import com.vivo.library.coroutinex.publisher.CollectorPublisher
import com.vivo.library.coroutinex.publisher.ConcatMapPublisher
import com.vivo.library.coroutinex.publisher.ContextAntecedentsPublisher
import com.vivo.library.coroutinex.publisher.ContextPublisher
import com.vivo.library.coroutinex.publisher.DelayNextPublisher
import com.vivo.library.coroutinex.publisher.ErrorHeader
import com.vivo.library.coroutinex.publisher.FlatMapIterablePublisher
import com.vivo.library.coroutinex.publisher.FlatMapPublisher
import com.vivo.library.coroutinex.publisher.FromCallablePublisher
import com.vivo.library.coroutinex.publisher.JustOncePublisher
import com.vivo.library.coroutinex.publisher.LaunchHeader
import com.vivo.library.coroutinex.publisher.LinkedNextPublisher
import com.vivo.library.coroutinex.publisher.MapperPublisher
import com.vivo.library.coroutinex.publisher.PickSinglePublisher
import com.vivo.library.coroutinex.publisher.SourceEmitterPublisher
import com.vivo.library.coroutinex.publisher.SubsequentIfEmptyPublisher
import com.vivo.library.coroutinex.publisher.TakeUntilPublisher
import com.vivo.library.coroutinex.publisher.TimerPublisher
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * A [Publisher] of [E] is a source of [E] values.
 *
 * Subclasses deliver their values to an [InternalDispatcher] in [subscribeActual].
 * Operators wrap this [Publisher] into another one.
 */
abstract class Publisher<E>(
    /**
     * Strategy of this [Publisher].
     */
    var strategy: PublisherStrategy = PublisherStrategy.empty
) {

    /**
     * Delivers the values of this [Publisher] to the [dispatcher].
     */
    abstract fun subscribeActual(dispatcher: InternalDispatcher<E>)

    /**
     * Subscribe the [Publisher] with the [Subscriber]. Return the subscription [Completable].
     *
     * A [Subscriber] that already is an [AbstractDispatcher] is invoked directly,
     * any other one is wrapped into a [SubscriberDispatcher].
     *
     * @see subscribeActual
     */
    open fun subscribeWith(subscriber: Subscriber<E>): Completable {
        // A subscriber that is already a dispatcher drives its own chain, so this Publisher is not
        // consulted; the cast assumes its call() yields a Completable.
        return if (subscriber is AbstractDispatcher<*>) {
            subscriber.call() as Completable
        } else {
            // Any other subscriber is wrapped so that this Publisher runs through a
            // SubscriberDispatcher; the returned Completable is the handle for the subscription.
            SubscriberDispatcher(this, disposableSubscriber(subscriber)).call()
        }
    }

    companion object {

        // ------------------------------------------------
        // Creations
        // ------------------------------------------------

        /**
         * Creates an empty [Publisher], a launch header without upstream.
         *
         * @see launchFrom
         */
        @JvmStatic
        fun <E> empty(): Publisher<E> {
            // With no upstream and no subscriber, the launch header emits nothing.
            return launchFrom()
        }

        /**
         * Creates a launch header for the [publisher] without a [Subscriber].
         *
         * @see launch
         */
        fun <E> launchFrom(publisher: Publisher<E>? = null): Publisher<E> {
            return launch(publisher, null)
        }

        /**
         * Combines a [Publisher] and a [Subscriber], returns a launching header.
         *
         * @see LaunchHeader
         */
        fun <E> launch(
            publisher: Publisher<E>?,
            subscriber: Subscriber<E>?
        ): Publisher<E> {
            return LaunchHeader(publisher, subscriber)
        }

        /**
         * Creates a [Publisher] which delivers the error [cause].
         *
         * @param cause The error for a failed completion to downstream.
         * @see ErrorHeader
         */
        fun <E> error(cause: Exception): Publisher<E> = ErrorHeader<E>(cause)

        /**
         * The [Action] will be invoked in a coroutine.
         *
         * @param action The operation task.
         * @return A [Publisher] connects your [action].
         */
        @JvmStatic
        fun fromAction(action: Action): Publisher<Unit> =
            fromSuspend<Unit> { action.run() }

        /**
         * The suspend [action] will be invoked in a coroutine.
         *
         * @param action The work task.
         * @return A [Publisher] which connects [action]'s work.
         */
        fun fromAction(action: suspend CoroutineScope.() -> Unit): Publisher<Unit> =
            fromSuspend { action(this) }

        /**
         * Returns a [Publisher] which emits the return of the [callable].
         */
        @JvmStatic
        fun <E> fromCallable(callable: Callable<E>): Publisher<E> =
            fromSuspend { callable.call() }

        /**
         * Creates a [Publisher] which emits the return of the suspend [callable].
         *
         * @see FromCallablePublisher
         */
        fun <E> fromSuspend(callable: (suspend CoroutineScope.() -> E)): Publisher<E> {
            return FromCallablePublisher(callable)
        }

        /**
         * Returns a [Publisher] which emits the value [o] of type [E] only once.
         *
         * @see JustOncePublisher
         */
        /** Emits [value] once, after [duration] in [unit]. */
        fun <E> delayNext(duration: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, value: E): Publisher<E> =
            timer(duration, unit, value)

        /** Emits the return of the suspend [callable]; the name callers use for fromSuspend. */
        fun <E> fromCoroutine(callable: suspend CoroutineScope.() -> E): Publisher<E> = fromSuspend(callable)

        /** Runs the [action] in a coroutine; emits its Unit. */
        fun fromSuspendAction(action: suspend CoroutineScope.() -> Unit): Publisher<Unit> = fromAction(action)

        @JvmStatic
        fun <E> fromIterable(values: Iterable<E>): Publisher<E> =
            fromSuspendEmitter { emitter -> values.forEach { emitter.emitSuspend(just(it)) } }

        @JvmStatic
        fun <E> just(o: E): Publisher<E> {
            return JustOncePublisher(o)
        }

        /**
         * Creates a new subscriber with given params.
         */
        private fun <E> newSubscriber(
            onSubscribe: Consumer<Completable>,
            onNext: Consumer<E>,
            onCompleted: Action,
            onFailure: Consumer<Throwable>
        ) : Subscriber<E> {
            // Each callback forwards straight to its functional counterpart; no exception is
            // caught here, so a throwing callback propagates to the dispatcher.
            return object : Subscriber<E> {
                override fun onCompleted() {
                    onCompleted.run()
                }

                override fun onSubscribe(completable: Completable) {
                    onSubscribe.accept(completable)
                }

                override fun onError(cause: Throwable) {
                    onFailure.accept(cause)
                }

                override fun onNext(o: E) {
                    onNext.accept(o)
                }
            }
        }

        /**
         * Creates a [Publisher] whose [emitter] receives an [Emitter] in a coroutine.
         *
         * @see SourceEmitterPublisher
         */
        @JvmStatic
        fun <E> publisher(emitter: Consumer<Emitter<Publisher<E>>>): Publisher<E> {
            // The Java Consumer is adapted to the suspend form, so it also runs inside the
            // coroutine.
            return fromSuspendEmitter { emitter.accept(it) }
        }

        /**
         * Creates a [SourceEmitterPublisher]. The emitter function is suspendable,
         * which means it runs in a coroutine.
         *
         * @see publisher
         * @see SourceEmitterPublisher
         */
        fun <E> fromSuspendEmitter(
            emitter: suspend CoroutineScope.(Emitter<Publisher<E>>) -> Unit
        ): Publisher<E> {
            return SourceEmitterPublisher(emitter)
        }

        /** [fromSuspendEmitter] for Java callers: [source] emits one publisher per value. */
        @JvmStatic
        fun <E> create(source: Consumer<Emitter<Publisher<E>>>): Publisher<E> =
            fromSuspendEmitter { source.accept(it) }

        // -------------------------------------------------
        // Completions
        // -------------------------------------------------

        /**
         * Requests a completion by throwing [RequestCompletion].
         *
         * @see RequestCompletion
         */
        @JvmStatic
        fun requestCompletion() {
            // Completion is signalled by an exception, so this function never returns normally;
            // callers treat the throw as an orderly end rather than an error.
            throw RequestCompletion("Custom request completion.")
        }

        /**
         * Awaits the deferred result of the [completable], which has to be a [DeferredSource].
         *
         * @throws UnSupportDeferredException The [completable] is not a [DeferredSource].
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun <R> requestDeferred(
            completable: Completable
        ): Iterable<R> {
            // Only a DeferredSource carries a result to await, so any other Completable is
            // rejected before suspending.
            if (completable !is DeferredSource<*>) {
                throw UnSupportDeferredException(
                    "Deferred not supported for Completable@${completable.hashCode()}"
                )
            }
            // Suspends until the deferred source finishes; a failure of the source surfaces here
            // as the thrown exception.
            val deferred = completable.await()
            // A result that is not an Iterable is returned as a single-element list.
            return runCatching { deferred as Iterable<R> }.getOrDefault(listOf(deferred as R))
        }

        /**
         * Request the deferred result of the [completable]. This is a blocking process.
         *
         * @see requestDeferred
         */
        @JvmStatic
        fun <R> requestResult(completable: Completable): Iterable<R> = runBlocking {
            // Blocks the calling thread until the deferred result arrives, so it should not be
            // called from a thread the publisher itself needs to make progress.
            requestDeferred<R>(completable)
        }

        /**
         * Creates a [TimerPublisher] which emits [value] after [duration].
         *
         * @see TimerPublisher
         */
        fun <E> timer(
            duration: Long,
            unit: TimeUnit = TimeUnit.MILLISECONDS,
            value: E
        ): Publisher<E> {
            // Converts duration and unit into one Delay; timer(2, TimeUnit.SECONDS, v) emits v
            // once after two seconds.
            return TimerPublisher<E>(Delay.of(duration, unit), value)
        }

        /**
         * Accepts every value.
         */
        private fun <T> acceptAll(it: T?): Boolean = true

        /**
         * Accepts every value.
         */
        private fun <T> acceptAllFirst(it: T?): Boolean = true

        /**
         * Accepts every value.
         */
        private fun <T> acceptAllLast(it: T?): Boolean = true

        /**
         * Accepts every value.
         */
        private fun <T> acceptAllLastDefault(it: T?): Boolean = true

        /**
         * Accepts every value.
         */
        private fun <T> acceptAllLastThrow(it: T?): Boolean = true

        /**
         * Ignores the subscription [Completable].
         */
        private fun ignoreCompletable(it: Completable) = Unit

        /**
         * Does nothing on completion.
         */
        private fun noOpCompleted() = Unit

        /**
         * Ignores the subscription [Completable].
         */
        private fun ignoreSubscription(it: Completable) = Unit

        /**
         * Does nothing on completion.
         */
        private fun noOpCompletedDefault() = Unit

        /**
         * Ignores the failure.
         */
        private fun ignoreError(it: Throwable) = Unit
    }

    // ---------------------------------------------------------------
    // Operators
    // ---------------------------------------------------------------

    /**
     * Obtain the first value matching [predicate], or [o] when there is none.
     *
     * @param o The default value.
     * @param predicate Selects the accepted values.
     * @return A [PickSinglePublisher] that picks a single from current one.
     *
     * @see PickSinglePublisher
     * @see firstOrThrow
     * @see firstMatching
     */
    @JvmOverloads
    fun firstOrDefault(
        o: E,
        predicate: Predicate<in E> = Predicate { acceptAll(it) }
    ): Publisher<E> {
        // Index 0 selects the first matching value; the fallback publisher just(o) supplies the
        // default when nothing matches.
        return PickSinglePublisher(this, 0, just(o), predicate)
    }

    /**
     * Obtain the first value matching [predicate], or deliver [exception] when there is none.
     *
     * @see PickSinglePublisher
     */
    fun firstOrThrow(
        exception: Exception = NoSuchElementException("Nothing emitted to `first`."),
        predicate: Predicate<in E> = Predicate { acceptAllFirst(it) }
    ): Publisher<E> {
        // Same first-value pick as firstOrDefault, but the fallback is an error publisher, so an
        // empty or non-matching upstream ends in failure.
        return PickSinglePublisher(this, 0, error(exception), predicate)
    }

    /**
     * Obtain the first value matches with the [Predicate].
     *
     * @param predicate Your match [Predicate].
     * @see PickSinglePublisher
     * @see firstOrThrow
     * @see firstOrDefault
     */
    fun firstMatching(predicate: Predicate<in E>): Publisher<E> {
        // Delegates with the default NoSuchElementException, so no match fails downstream instead
        // of yielding a default.
        return firstOrThrow(predicate = predicate)
    }

    /**
     * Transforms the values of the upstream values into [Publisher] of [T]s.
     *
     * @param function A [Function] mapping [E] to [Publisher] of [T] values.
     * @return A [Publisher] of [T] values.
     */
    fun <T> flatMap(function: Function<in E, out Publisher<T>>): Publisher<T> {
        // The Java Function is adapted to the suspend form so both overloads share
        // FlatMapPublisher.
        return flatMapCoroutine { function.apply(it) }
    }

    /**
     * Transforms the values of the upstream values into [Publisher] of [T]s.
     *
     * @param function A suspend function mapping [E] to [Publisher] of [T] values.
     * @return A [Publisher] of [T] values.
     * @see FlatMapPublisher
     */
    fun <T> flatMapCoroutine(function: suspend CoroutineScope.(E) -> Publisher<T>): Publisher<T> {
        return FlatMapPublisher(this, function)
    }

    /**
     * Transforms the values of the upstream values into [Publisher] of [Iterable]s of [T]s.
     *
     * @param function A suspend function mapping [E] to [Publisher] of [Iterable] values.
     * @return A [Publisher] of [T] values.
     * @see FlatMapIterablePublisher
     */
    fun <T> flatMapIterable(
        function: suspend CoroutineScope.(E) -> Publisher<Iterable<T>>
    ): Publisher<T> {
        return FlatMapIterablePublisher(this, function)
    }

    /**
     * Obtain the last value matches with the [Predicate].
     *
     * @param predicate Your match [Predicate].
     * @see PickSinglePublisher
     * @see lastOrThrow
     */
    @JvmOverloads
    fun last(
        predicate: Predicate<in E> = Predicate { acceptAllLast(it) }
    ): Publisher<E> {
        // Named argument keeps the default exception while forwarding only the predicate.
        return lastOrThrow(predicate = predicate)
    }

    /**
     * Obtain the last value matching [predicate], or [o] when there is none.
     *
     * @param o The default value.
     * @return A [PickSinglePublisher] that picks the last value.
     * @see PickSinglePublisher
     */
    @JvmOverloads
    fun lastOrDefault(
        o: E,
        predicate: Predicate<in E> = Predicate { acceptAllLastDefault(it) }
    ): Publisher<E> {
        // Index 1 selects the last matching value, as opposed to 0 for the first.
        return PickSinglePublisher(this, 1, just(o), predicate)
    }

    /**
     * Obtain the last value matching [predicate], or deliver [exception] when there is none.
     *
     * @see PickSinglePublisher
     */
    fun lastOrThrow(
        exception: Exception = NoSuchElementException("Nothing emitted to `last`."),
        predicate: Predicate<in E> = Predicate { acceptAllLastThrow(it) }
    ): Publisher<E> {
        // Last-value pick with an error fallback; the default NoSuchElementException is created
        // once per call of lastOrThrow.
        return PickSinglePublisher(this, 1, error(exception), predicate)
    }

    /**
     * Map the value of this [Publisher] to the value of type [T].
     *
     * @param function The action to map.
     * @return A [Publisher] of [T] values.
     * @see MapperPublisher
     */
    fun <T> map(function: Function<in E, out T>): Publisher<T> {
        // Adapter from the Java Function to the suspend mapper.
        return mapCoroutine { function.apply(it) }
    }

    /**
     * Map the value of this [Publisher] to the value of type [T].
     *
     * @see MapperPublisher
     */
    fun <T> mapCoroutine(function: suspend CoroutineScope.(E) -> T): Publisher<T> {
        return MapperPublisher(this, function)
    }

    /**
     * Computes the next value from the current [Node] with [function].
     *
     * @see LinkedNextPublisher
     */
    fun next(function: Function<in Node<E>, out E>): Publisher<E> {
        // Adapter from the Java Function to the suspend node function.
        return nextCoroutine { function.apply(it) }
    }

    /**
     * Computes the next value from the current [Node] with the suspend [function].
     *
     * @see LinkedNextPublisher
     */
    fun nextCoroutine(function: suspend CoroutineScope.(Node<E>) -> E): Publisher<E> {
        return LinkedNextPublisher(this, function)
    }

    /**
     * Subscribe on the [onNext] callback.
     *
     * @see subscribeWithError
     */
    /** Subscribes without callbacks; the subscription is the [Completable] of the work. */
    fun toCompletable(): Completable = subscribe()

    /** Runs the work for its side effect only: values and failures are dropped. */
    fun obsolescence(): Completable = subscribeNext { }

    // The names callers use beside the ones above.

    fun subscribe(onNext: Consumer<E>): Completable = subscribeNext(onNext)

    /** Hands every value to [onNext]; the same as [subscribeNext]. */
    fun forEach(onNext: Consumer<E>): Completable = subscribeNext(onNext)

    /** Emits [value] when this publisher emits nothing. */
    fun defaultIfEmpty(value: E): Publisher<E> = switchIfEmpty(just(value))

    fun subscribe(onNext: Consumer<E>, onFailure: Consumer<Throwable>): Completable = subscribeWithError(onNext, onFailure)

    /** Delivers the values in [context]. */
    fun observeOn(context: CoroutineContext): Publisher<E> = withContext(context)

    /** Passes on, in order, only the values the [predicate] accepts. */
    fun filter(predicate: Predicate<in E>): Publisher<E> =
        concatMapCoroutine { if (predicate.test(it)) just(it) else empty() }

    /** Emits [value] in place of a failure of this publisher. */
    fun onErrorReturn(value: E): Publisher<E> = fromSuspendEmitter { emitter ->
        try {
            emitter.emitSuspend(this@Publisher)
        } catch (e: Exception) {
            emitter.emitSuspend(just(value))
        }
    }

    fun subscribeNext(onNext: Consumer<E>) = subscribeAll(
        { ignoreSubscription(it) }, onNext, { noOpCompletedDefault() }, { ignoreError(it) }
    )

    /**
     * Subscribe with both onNext callback and onError callback.
     *
     * @see subscribeNext
     */
    fun subscribeWithError(onNext: Consumer<E>, onFailure: Consumer<Throwable>) =
        subscribeAll({ ignoreCompletable(it) }, onNext, { noOpCompleted() }, onFailure)

    /**
     * Subscribe with all callback.
     */
    fun subscribeAll(
        onSubscribe: Consumer<Completable>,
        onNext: Consumer<E>,
        onCompleted: Action,
        onFailure: Consumer<Throwable>
    ): Completable {
        // Goes through subscribeWith, so the anonymous subscriber is always wrapped into a
        // SubscriberDispatcher.
        return subscribeWith(newSubscriber(onSubscribe, onNext, onCompleted, onFailure))
    }

    /**
     * Buffers values for a slow downstream.
     *
     * @param bufferSize The buffer size for this operator.
     * @see BackPressurePublisher
     */
    fun backPressure(bufferSize: Int): Publisher<E> {
        return BackPressurePublisher(this, bufferSize)
    }

    /**
     * Subscribe with an empty [Subscriber].
     *
     * @param backPressured Whether to subscribe through [backPressure].
     * @return The subscription [Completable].
     */
    @JvmOverloads
    fun subscribe(backPressured: Boolean = false): Completable {
        // Integer.MIN_VALUE is passed as the buffer size on the back-pressured path; how that
        // value is read is up to BackPressurePublisher.
        return if (!backPressured) subscribeWith(com.vivo.library.coroutinex.empty())
        else backPressure(Integer.MIN_VALUE).subscribeWith(com.vivo.library.coroutinex.empty())
    }

    /**
     * Collect the upstream values, up to [limit] values.
     *
     * @see CollectorPublisher
     * @throws IllegalArgumentException The [limit] smaller than 0.
     */
    @JvmOverloads
    fun collect(
        limit: Int = Int.MAX_VALUE
    ): Publisher<Iterable<E>> {
        // A limit of 0 is allowed; only negative limits are rejected, here at assembly time rather
        // than on subscription.
        require(limit >= 0) { "limit requires >= 0, but $limit requested." }
        return CollectorPublisher(this, limit)
    }

    /**
     * Mapping the value to ordered [Publisher]s.
     *
     * @see ConcatMapPublisher
     */
    fun <T> concatMap(function: Function<in E, out Publisher<T>>): Publisher<T> {
        return concatMapCoroutine { function.apply(it) }
    }

    /**
     * Mapping the value to ordered [Publisher]s.
     *
     * @see ConcatMapPublisher
     */
    fun <T> concatMapCoroutine(
        function: suspend CoroutineScope.(E) -> Publisher<T>
    ): Publisher<T> {
        return ConcatMapPublisher(this, function)
    }

    /**
     * Runs the following [Publisher]s in [context].
     *
     * @see ContextPublisher
     */
    fun withContext(context: CoroutineContext): Publisher<E> =
        ContextPublisher(this, context)

    /**
     * Same as [withContextAntecedents].
     **/
    fun withAntecedents(
        context: CoroutineContext
    ): Publisher<E> = withContextAntecedents(context)

    /**
     * Runs the preceding [Publisher]s in [context].
     *
     * @see ContextAntecedentsPublisher
     **/
    fun withContextAntecedents(
        context: CoroutineContext
    ): Publisher<E> {
        // Unlike withContext, the context applies to the publishers before this one in the chain.
        return ContextAntecedentsPublisher(this, context)
    }

    /**
     * Continues with [alternate] when this [Publisher] emits nothing.
     *
     * @see SubsequentIfEmptyPublisher
     */
    fun switchIfEmpty(alternate: Publisher<E>): Publisher<E> {
        // The alternate is wrapped through fromPublisher so SubsequentIfEmptyPublisher receives it
        // in its own form.
        return SubsequentIfEmptyPublisher(this, SubsequentIfEmptyPublisher.createInvocation(alternate))
    }

    /**
     * Takes values from the upstream until [predicate] is true for a value.
     *
     * @see TakeUntilPublisher
     */
    fun takeUntil(predicate: Predicate<in E>): Publisher<E> {
        return TakeUntilPublisher(this, predicate)
    }

    /**
     * Delays each next value by [duration] in [unit].
     *
     * @see DelayNextPublisher
     */
    @JvmOverloads
    fun delayNext(duration: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Publisher<E> {
        // The duration is normalised by Delay.of; with the default unit, delayNext(500) waits 500
        // milliseconds before each value.
        return DelayNextPublisher(this, Delay.of(duration, unit))
    }

    /**
     * The [values] of one round together with its [completable].
     */
    data class Node<T>(val values: Iterable<T>, val completable: Completable) {

        /**
         * The first value, or throws [RequestCompletion] when there are no values.
         */
        val lastOrComplete: T
            get() = firstOrElse { throw RequestCompletion("Node request completion.") }

        /**
         * Get the first value or [o] when there are no values.
         *
         * @param o The default value.
         * @return The first value or [o].
         */
        fun firstOrDefault(o: T): T = if (values.iterator().hasNext()) values.iterator().next() else o

        /**
         * Get the first value or the result of [block] when there are no values.
         *
         * @param block The default value's callback.
         */
        fun <R : T> firstOrElse(block: Callable<R>): T {
            // A fresh iterator is taken for the check and for the read, so for a single-pass
            // Iterable the second iterator may not see the same first element.
            return if (values.iterator().hasNext()) values.iterator().next() else block.call()
        }

        /**
         * Get the last value of [values].
         *
         * @return The value.
         */
        fun last(): T = values.last()

        /**
         * Returns whether the [completable] is active.
         */
        fun isActive(): Boolean = completable.isActive
    }
}
