package com.vivo.library.coroutinex

interface IEventChannel<E> : JoinCloseable {

    /**
     * Defaults: timeout reads 5000 and ignores writes; isOpen and isClosed are both true.
     */
    override var timeout: Long
        get() = 5000L
        set(value) {
        }
    override val isOpen: Boolean
        get() = true
    override val isClosed: Boolean
        get() = true

    val value: E;
}
