/*
 * Holds a fixed backpressure capacity; as a data class, equal capacities compare equal.
 */
package com.vivo.library.coroutinex

/**
 * 背压实现
 *
 * @param backPressureCapacity 容量
 */
internal data class BackPressureImpl(
    private val backPressureCapacity: Int,
) : BackPressure {

    override val capacity
        get() = backPressureCapacity
}
