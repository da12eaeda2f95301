package com.vivo.library.coroutinex

import java.util.concurrent.TimeUnit

/**
 * 延迟
 *
 * 用于限制[Publisher]的启动和发布数据延迟时间。
 *
 * */
interface Delay {

    /**
     * 延迟的实现方法
     */
    suspend fun delay()

    /** Waits the delay; the name the publishers use. */
    suspend fun await() = delay()

    /**
     * The companion is the default Delay and returns without suspending. It also keys the delay
     * option. create converts to whole milliseconds, so 500 microseconds becomes 0 and gives no
     * delay.
     */
    companion object : Delay {

        /**
         * 默认实现是无延时
         *
         * （延时0毫秒视为不延时，不阻塞当前线程）
         */
        override suspend fun delay() = Unit

        fun of(duration: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Delay = create(duration, unit)

        /**
         * 创建特定的延时实现
         *
         * @param duration 延时时间
         * @param unit 延时单位，默认：毫秒
         * @return 延时的实现
         */
        fun create(duration: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Delay =
            DelayImpl(unit.toMillis(duration))

        /**
         * 通过指定的值创建延迟实例
         *
         * @param value 值，可取值为：[Long]或[Delay]
         * @param defaultInstance 默认值
         * @return 延迟实例
         */
        fun fromValue(value: Any, defaultInstance: Delay): Delay = when (value) {
            is Number -> Delay.create(value.toLong())
            is Delay -> value
            else -> defaultInstance
        }
    }
}
