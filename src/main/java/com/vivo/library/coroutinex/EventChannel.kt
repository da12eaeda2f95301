/*
 * Queues producer functions, runs them on coroutines when flushed, and passes each produced value
 * through an internal channel to a receive callback, then ends the stream with a shared end
 * marker. addEvent/post only record work; flush launches one send job and one receive job in a
 * scope backed by a supervisor job, then schedules an automatic close. The end marker object also
 * collects every received value, which poll and await read. With capacity 0, each producer and
 * each receive callback is joined before the next starts, so values are handled one at a time in
 * queue order.
 */
package com.vivo.library.coroutinex

import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

/**
 * A blocking channel that supports EoC(End of Channel) judgment.
 */
@Suppress("UNCHECKED_CAST", "unused", "MemberVisibilityCanBePrivate")
class EventChannel<E>(private val capacity: Int) : ChannelTactics, IEventChannel<E> {
    /**
     * Factories; the no-argument form uses capacity 0, which makes producers and receive callbacks
     * run one after another.
     */
    companion object {
        /**
         * 创建不带缓冲的Channel
         */
        @JvmStatic
        fun <T> create(): EventChannel<T> = createChannel()

        /**
         * 创建带预留空间的Channel
         */
        @JvmStatic
        fun <T> create(capacity: Int): EventChannel<T> = createChannel(capacity)

        fun <T> createChannel(capacity: Int = 0): EventChannel<T> = EventChannel(capacity)
    }

    /**
     * Callbacks for values and for the end marker; while null, received values are still collected
     * but nothing is called.
     */
    private var onReceiveObject: OnReceiveObject<E>? = null
    private var onReceiveEoC: OnReceiveObject<EoC<E>>? = null

    /**
     * Replaced on every flush, so collectJobs, await and closeAfter see only the jobs of the
     * latest flush.
     */
    private var sendJob: Job? = null
    private var receiveJob: Job? = null
    private var closeJob: Job? = null

    /**
     * 根据容量创建Channel
     */
    private val channel: PrivateChannel<Any?> by lazy {
        // Typed Any? because both E values and the end marker object travel through the same
        // channel.
        PrivateChannel(ChannelTactics.create(capacity))
    }
    private val eventList: LinkedList<EventObject<E>> by lazy { LinkedList<EventObject<E>>() }
    /**
     * One instance per channel: it is compared by identity as the end marker and also accumulates
     * all received values.
     */
    private val eoc by lazy { EoC<E>() }
    /**
     * A supervisor job, so a failed send job does not cancel the receive job; close cancels it and
     * with it every coroutine launched in scope.
     */
    private val job: CompletableJob by lazy { SupervisorJob() }
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Default + job) }
    /**
     * Set only by close; the send completion handler and the delayed close both check it.
     */
    private var closed = false

    // 取一个缓冲值
    override fun poll(): E? = eoc.peek()

    override fun isClosed(): Boolean = closed

    /**
     * Closes 5000 ms after the running send and receive jobs finish.
     */
    override fun closeAfterDefault() {
        closeAfter(5000L)
    }

    /**
     * 添加发送数据的事件。是[addEvent]的别名。
     *
     * @param context 执行[func]所在的协程上下文
     * @param func 产生要发送到Channel的数据的函数，返回要发送的值。
     * @return [EventChannel]本身
     */
    @JvmOverloads
    @Synchronized
    fun post(
        context: CoroutineContext = EmptyCoroutineContext,
        func: BiCallable<IEventChannel<E>, E>
    ): EventChannel<E> = addEvent(context) { func.call(this, it) }

    /**
     * Adapts a Java-style callback, passing this channel as the closeable.
     */
    @JvmOverloads
    fun onReceive(
        context: CoroutineContext = EmptyCoroutineContext,
        onReceive: Callback<ICloseable,E>
    ): EventChannel<E> =
        setOnReceive(context) { closeable, e -> onReceive.call(this, closeable, e) }

    @JvmOverloads
    fun onEndOfChannel(
        context: CoroutineContext = EmptyCoroutineContext,
        onReceive: Callback<ICloseable,EoC<E> >
    ): EventChannel<E> =
        setOnReceiveEoC(context) { closeable, eoc -> onReceive.call(this, closeable, eoc) }

    /**
     * 添加要发送的数据。这是一个非阻塞的、异步的方法。
     * @param context 指定协程的上下文Context。如果为EmptyCoroutineContext，就和[coroutineScope]在同一个线程。
     * @param func 数据源。
     */
    @Synchronized
    fun addEvent(
        context: CoroutineContext = EmptyCoroutineContext,
        func: suspend CoroutineScope.(IEventChannel<E>) -> E
    ): EventChannel<E> {
        // An empty context becomes the scope's context, so producers run on Dispatchers.Default
        // under the supervisor job; nothing runs until flush.
        eventList.add(
            element = EventObject(
                context = if (context == EmptyCoroutineContext) scope.coroutineContext else context,
                func = func
            )
        )
        return this
    }

    /**
     * 设置接受数据所在的线程的上下文Context。
     * @param context 如果是EmptyCoroutineContext，则使用UI线程；否则使用context指定的线程。
     * TIPS：要在onReceive的协程中更新UI，需先切换到主线程。
     * @param onReceive 接受数据的回调。
     */
    fun setOnReceive(
        context: CoroutineContext = EmptyCoroutineContext,
        onReceive: suspend CoroutineScope.(closeable: ICloseable, E) -> Unit
    ): EventChannel<E> {
        // An empty context means the main dispatcher; a later call replaces the earlier callback.
        onReceiveObject = OnReceiveObject(
            context = if (context == EmptyCoroutineContext) Dispatchers.Main else context,
            func = onReceive
        )
        return this
    }

    /**
     * 设置接收到Channel结束标识符时的回调函数。
     */
    fun setOnReceiveEoC(
        context: CoroutineContext = EmptyCoroutineContext,
        onReceive: suspend CoroutineScope.(closeable: ICloseable, EoC<E>) -> Unit
    ): EventChannel<E> {
        onReceiveEoC = OnReceiveObject(
            context = if (context == EmptyCoroutineContext) Dispatchers.Main else context,
            func = onReceive
        )
        return this
    }

    /**
     * 收到结束标记符时，自动关闭Channel
     */
    fun closeOnEndOfChannel(): EventChannel<E> {
        // The closeable handed to the callback is this channel, so reaching the end marker closes
        // it.
        return setOnReceiveEoC { channel, _ -> channel.close() }
    }

    /**
     * 提交所有已添加的事件，开始发送和接收数据
     * @param realTimeDelay 执行提交的延时，单位为毫秒。默认0
     */
    @Synchronized
    fun flush(realTimeDelay: Long = 0): EventChannel<E> {
        // With no queued events flush does nothing, not even rescheduling the close.
        if (eventList.isNotEmpty()) {
            // Cancels any pending delayed close so it cannot close the channel while this batch is
            // running; it is rescheduled below.
            closeJob?.cancel()
            // Works on an array snapshot, so clearing the list afterwards does not affect the
            // running send loop.
            eventList.toTypedArray().let { eventArray ->
                // 加入发送队列
                sendAll(realTimeDelay, eventArray)
                // 从缓冲区接收
                receiveAll()
            }
            eventList.clear()
            closeAfter(timeout)
        }
        return this
    }

    private fun sendAll(realTimeDelay: Long, eventArray: Array<EventObject<E>>) {
        sendJob = scope.launch {
            if (realTimeDelay > 0) {
                delay(realTimeDelay)
            }
            coroutineScope {
                for (event in eventArray) {
                    yield()
                    sendOne(this, event)
                }
            }
        }.apply {
            // Runs once every producer has finished or failed, and sends the end marker that stops
            // the receive loop.
            invokeOnCompletion { e ->
                scope.launch {
                    // Sending the end marker is skipped once the channel is closed, and only a
                    // failure is reported through the end-of-channel callback; otherwise any
                    // failure is stored on the marker before it is sent.
                    if (closed) {
                        e?.let { onError(this, it) }
                        return@launch
                    }

                    // A failure is stored on the marker, so the end callback receives it with the
                    // values collected so far.
                    e?.let { eoc.setException(e) }
                    try {
                        // Sending can fail if the channel was closed meanwhile; that failure goes
                        // to onError.
                        channel.send(eoc)
                    } catch (ce: Throwable) {
                        onError(this, ce)
                    }
                }
            }
        }
    }

    private suspend fun sendOne(scope: CoroutineScope, eventObject: EventObject<E>) {
        // Failures from the producer or from sending are wrapped, fail the enclosing
        // coroutineScope and reach the completion handler of the send job.
        scope.launch(eventObject.context) {
            val e = try {
                (eventObject.func)(scope, this@EventChannel)
            } catch (ce: Throwable) {
                throw ChannelSendFailureException(ce)
            }
            yield()
            try {
                channel.send(e)
            } catch (ce: Throwable) {
                throw ChannelSendFailureException(ce)
            }
        }.joinIfNeeded()
    }

    private fun receiveAll() {
        receiveJob = scope.launch {
            coroutineScope {
                yield()
                while (receiveOne(this)) {
                    yield()
                }
            }
        }.apply {
            invokeOnCompletion { e -> e?.let { onError(scope, it) } }
        }
    }

    private suspend fun receiveOne(scope: CoroutineScope): Boolean {
        // A failed receive, such as on a closed channel, is treated like the end marker and ends
        // the loop.
        val receivedValue = runCatching { channel.receive() }.getOrElse { eoc }
        // 首先检查是否是EoC
        if (receivedValue === eoc) {
            onReceiveEoC?.let {
                // The callback gets a copy, so values added later do not change what it sees.
                scope.launch(it.context) {
                    (it.func)(
                        this@EventChannel,
                        eoc.copy()
                    )
                }
            }
            return false
        } else {
            val acceptedValue = receivedValue as E
            // Stored before the callback, so poll and await include the value even if the callback
            // fails.
            eoc.add(acceptedValue)

            // 正常流程下在此接受数据
            onReceiveObject?.let {
                // Joined only when unbuffered, so the next receive waits for this callback.
                scope.launch(it.context) { it.func(this@EventChannel, acceptedValue) }.joinIfNeeded()
            }
            return true
        }
    }

    private suspend fun Job.joinIfNeeded() {
        // Capacity 0 means strict one-at-a-time processing; any other capacity lets launched
        // coroutines run concurrently.
        if (capacity == 0) join()
    }

    /**
     * Reports a failure through the end callback with the exception set on the shared marker; if
     * no end callback is set, nothing reports it.
     */
    private fun onError(scope: CoroutineScope, cause: Throwable?) {
        onReceiveEoC?.let {
            scope.launch(it.context) {
                eoc.setException(cause)
                (it.func)(this@EventChannel, eoc.copy())
            }
        }
    }

    /**
     * Waits for the send and receive jobs of the latest flush and returns a copy of all collected
     * values; before any flush it returns at once.
     */
    suspend fun await(): List<E> {
        joinAll(*collectJobs())
        return eoc.getValues()
    }

    fun awaitBlocking(): List<E> {
        return runBlocking { await() }
    }

    /**
     * A negative interval only cancels the pending close. Otherwise, for example with 5000, it
     * waits for the jobs to finish, waits 5000 ms more, then closes unless already closed.
     */
    override fun closeAfter(interval: Long) {
        closeJob?.cancel()
        if (interval >= 0L) {
            // Launched in GlobalScope on the main dispatcher, so cancelling the supervisor job
            // does not cancel this timer.
            closeJob = GlobalScope.launch(Dispatchers.Main) {
                joinAll(*collectJobs())
                yield()
                delay(interval)
                if (!closed) {
                    close()
                }
            }
        }
    }

    /**
     * send and receive jobs that have been started
     */
    private fun collectJobs(): Array<Job> {
        return arrayListOf<Job>().apply {
            sendJob?.let { add(it) }
            receiveJob?.let { add(it) }
        }.toTypedArray()
    }

    /**
     * Cancels the delayed close, every coroutine in scope, and the channel; receivers then see the
     * end through a failed receive.
     */
    override fun close() {
        closed = true
        closeJob?.let {
            if (!(it.isCancelled || it.isCompleted)) {
                it.cancel()
            }
        }

        job.cancel()
        channel.close()
    }

    fun flushNow(): EventChannel<E> = flush()

    /**
     * One queued producer and the context it runs in.
     */
    internal data class EventObject<E>(
        val context: CoroutineContext,
        val func: suspend CoroutineScope.(IEventChannel<E>) -> E
    )

    /**
     * A callback and the context it runs in.
     */
    internal data class OnReceiveObject<T>(
        val context: CoroutineContext,
        val func: suspend CoroutineScope.(ICloseable, T) -> Unit
    )

    // End of Channel
    data class EoC<E>(private var exception: Throwable? = null) {
        // Not a constructor property, so it is left out of equals and hashCode; copy adds the
        // values explicitly.
        private val valueList: MutableList<E> by lazy { LinkedList<E>() }

        fun setException(throwable: Throwable?) {
            exception = throwable
        }

        @Synchronized
        fun getValues() = ArrayList(valueList)

        @Synchronized
        fun peek() = if (valueList.isEmpty()) null else valueList.first()

        @Synchronized
        fun add(e: E) = valueList.add(e)

        @Synchronized
        fun copy(): EoC<E> = EoC<E>(exception).also { it.valueList.addAll(this.valueList) }
    }
}
