package com.vivo.library.coroutinex

/**
 * 消费者
 *
 * 主用于表示无返回值的函数
 *
 * @param V 函数形参的类型
 */
fun interface Consumer<V> {

    /**
     * 应用这个函数，并根据传入的参数处理
     *
     * @param value 形参
     */
    fun accept(value: V)
}
