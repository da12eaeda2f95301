package com.vivo.library.coroutinex

interface IJoinClose {
    /**
     * Implementations may discard writes, as GlobalNonCloseJob does.
     */
    var timeout: Long

    fun release()
}
