/*
 * Ready-made consumers: one ignores its value, one logs each value through a format string, and
 * one reports throwables via logEmail; the JvmStatic names reuse them.
 */
package com.vivo.library.coroutinex

object Functions {

    /**
     * 空的消费者
     */
    fun <T> noOp(): Consumer<T> {
        return Consumer { ignore(it) }
    }

    private fun ignore(value: Any?) = Unit

    /**
     * 简单的日志输出
     */
    fun <T> logEach(msg: String, tag: String): Consumer<T> {
        return Consumer { log(tag, msg, it) }
    }

    private fun log(tag: String, msg: String, value: Any?) {
        // msg is a String.format pattern that receives the value's text, so "item=%s" with 5 logs
        // "item=5"; a null value formats as "null".
        logDebug(tag, String.format(msg, value.toString()))
    }

    /**
     * 简单的异常处理，输出错误日志
     */
    fun <T : Throwable> logThrowable(): Consumer<T> {
        return Consumer { logError(it) }
    }

    private fun logError(throwable: Throwable?) {
        // Logs the throwable's toString with the throwable attached.
        throwable?.let { logEmail(it.toString(), it) }
    }

    // The names callers use for the same consumers: empty ones ignore their value, error ones
    // log the throwable.
    @JvmStatic
    fun <T> emptyConsumer(): Consumer<T> = noOp()

    @JvmStatic
    fun emptyErrorConsumer(): Consumer<Throwable> = noOp()

    @JvmStatic
    fun ignoreError(): Consumer<Throwable> = noOp()

    @JvmStatic
    fun errorConsumer(): Consumer<Throwable> = logThrowable()

    @JvmStatic
    fun <T> logFormat(msg: String, tag: String): Consumer<T> = logEach(msg, tag)
}
