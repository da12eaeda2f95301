package com.vivo.library.coroutinex

/**
 * 可调用接口
 *
 * @param R call调用的返回值类型
 */
fun interface Callable<R> {

    /**
     * 调用’call'并返回结果
     *
     * @return 结果
     */
    fun call(): R
}
