/*
 * A CancellationException that marks completion and carries an optional message and cause; wrap
 * turns any throwable into one.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException

/**
 * 完成
 *
 * */
open class Completion(
    override val message: String?,
    override val cause: Throwable?,
) : CancellationException() {

    constructor(message: String? = null) : this(message, null)

    constructor(cause: Throwable?) : this(null, cause)

    companion object {

        /**
         * 封装异常
         *
         * @param cause 原始异常
         * @return 将原始异常转换为完成异常，如果已经是该类型[Completion]，
         * 则强转返回该异常。
         */
        fun wrap(cause: Throwable?): Completion = (cause as? Completion) ?: Completion(cause)
    }

    /**
     * With no message, the text after the class name is empty, and a null cause prints as "null".
     */
    override fun toString(): String {
        return "${Completion::class.java.canonicalName}: " +
                "${message ?: ""} <<<Cause: $cause"
    }
}
