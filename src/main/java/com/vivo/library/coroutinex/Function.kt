package com.vivo.library.coroutinex

/**
 * 函数
 *
 * @param V 函数形参的类型
 * @param R 函数返回值的类型
 */
fun interface Function<V, R> {

    /**
     * 应用这个函数，并根据传入的参数做转换
     *
     * @param value 形参
     * @return 返回值
     */
    fun apply(value: V): R
}
