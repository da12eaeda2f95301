package com.vivo.library.coroutinex

import kotlinx.coroutines.DisposableHandle

/**
 * 可完成的
 *
 * 它可以作为协程支持的，带取消处理的Future使用。
 *
 * */
interface Completable : Cancelable, DisposableHandle {

    /**
     * 判断是否还活动着，如果没有，说明完成或者被取消了。
     *
     * @return 是否活动着
     */
    val isActive: Boolean

    /**
     * 完成
     */
    fun complete(): Boolean

    /**
     * 完成-异常完成（抛出异常完成）
     */
    fun completeExceptionally(cause: Throwable): Boolean

    /**
     * 取消
     */
    fun cancel() = cancel(null)
}
