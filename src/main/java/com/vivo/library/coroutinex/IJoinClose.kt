package com.vivo.library.coroutinex

interface IJoinClose {
    /**
     * Implementations may discard writes, as GlobalNonCloseJob does.
     */
    var timeout: Long

    fun release()

    /** Closes after [timeOut] milliseconds without work; Long.MIN_VALUE never. */
    fun scheduleClose(timeOut: Long) {}

    fun getTimeoutMillis(): Long = timeout

    fun closeNow() = scheduleClose(0)
}
