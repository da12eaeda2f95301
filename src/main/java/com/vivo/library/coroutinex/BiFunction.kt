package com.vivo.library.coroutinex

/**
 * 二元函数
 *
 * @param V1 函数第一个形参的类型
 * @param V2 函数第二个形参的类型
 * @param R 函数返回值的类型
 */
fun interface BiFunction<V1, V2, R> {

    /**
     * 应用这个函数到传入的参数上
     *
     * @param value1 第一个形参
     * @param value2 第二个形参
     * @return 返回值
     */
    fun apply(value1: V1, value2: V2): R
}
