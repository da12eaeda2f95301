package com.vivo.library.coroutinex

/**
 * 背压
 *
 * 用来限制[Publisher]发射数据的速度。
 *
 * 背压的容量指的是，限制背压内存在的待消费数据的数量。
 *
 */
interface BackPressure {

    /**
     * 背压容量
     */
    val capacity: Int

    /** The capacity, as the dispatchers name it. */
    val bufferSize: Int get() = capacity

    /**
     * The companion is itself the default BackPressure, with capacity Int.MAX_VALUE (no limit). It
     * also serves as the option key in applyOption. fromValue truncates numbers, e.g. 2.7 gives 2.
     */
    companion object : BackPressure {

        private val maxCapacity = Int.MAX_VALUE

        override val capacity
            get() = maxCapacity

        /**
         * 创建背压
         *
         * @param capacity 容量
         */
        fun create(capacity: Int): BackPressure = BackPressureImpl(capacity)

        fun buffer(size: Int): BackPressure = create(size)

        /**
         * 通过指定的值创建背压实例
         *
         * @param value 值，可取值为：[Int]或[BackPressure]
         * @param defaultInstance 默认值
         * @return 背压实例
         */
        fun fromValue(value: Any, defaultInstance: BackPressure): BackPressure = when (value) {
            is Number -> BackPressure.create(value.toInt())
            is BackPressure -> value
            else -> defaultInstance
        }
    }
}
