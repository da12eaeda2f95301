package com.vivo.library.coroutinex

/**
 * 异步触发实际的数据接收和处理
 *
 * @param T 输入的值类型
 */
fun interface DeferredSource<T> {

    /**
     * 等待取到的真实值，这可能是一个挂起的触发者
     *
     * @return 真实数据
     */
    suspend fun await(): T
}
