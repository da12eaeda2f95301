/*
 * Signals a publisher's abnormal end; as a CancellationException, it spreads through coroutine
 * cancellation.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException

/**
 * 执行失败
 *
 * 标识一个发布者处于异常终止的状态，结束发布的信号将通过协程的抛出异常机制传播下去。
 *
 * */
open class Failure(
    override val message: String?,
    override val cause: Throwable?,
) : CancellationException() {

    constructor(message: String? = null) : this(message, null)

    constructor(cause: Throwable?) : this(null, cause)

    /**
     * Failure.wrap(IOException) yields a Failure with no message, so getRootCause returns that
     * IOException; a Failure that has a message returns itself.
     */
    companion object {

        /**
         * 封装异常
         *
         * @param cause 原始异常
         * @return 将原始异常转换为执行失败异常，如果已经是该类型[Failure]，
         * 则强转返回该异常。
         */
        fun wrap(cause: Throwable?): Failure = (cause as? Failure) ?: Failure(cause)
    }

    /**
     * 获取根异常
     *
     * 消息为空且存在原因时返回原因，否则返回自身。
     *
     * @return 根异常
     */
    fun getRootCause(): Throwable = if (message.isNullOrBlank() && cause != null) cause!! else this;

    /**
     * Unlike Completion, this prints the cause's full stack trace.
     */
    override fun toString(): String {
        return "${Failure::class.java.canonicalName}: " +
                "${message ?: ""} <<<Cause: ${cause?.stackTraceToString()}"
    }
}
