package com.vivo.library.coroutinex

/**
 * 发射者(控制可接收的数据)
 *
 * @param E 控制者的控制的数据结果的类型
 */
interface Emitter<E> {

    /**
     * 发射数据
     *
     * @param value 实际发射的数据
     */
    fun emit(value: E)

    /**
     * 可挂起地发射数据
     *
     * @param value 实际发射的数据
     */
    suspend fun emitSuspend(value: E)
}
