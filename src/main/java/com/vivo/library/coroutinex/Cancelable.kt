package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException

/**
 * 可取消的
 *
 * 标识一个类可以被取消
 *
 * */
interface Cancelable {

    /**
     * 取消
     *
     * @param cause 被取消的异常
     */
    fun cancel(cause: CancellationException?)
}
