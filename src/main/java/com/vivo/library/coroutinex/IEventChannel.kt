package com.vivo.library.coroutinex

interface IEventChannel<E> : JoinCloseable {

    /**
     * Defaults: timeout reads 5000 and ignores writes; isOpen is true and isClosed is its opposite.
     */
    override var timeout: Long
        get() = 5000L
        set(value) {
        }
    override val isOpen: Boolean
        get() = true
    override val isClosed: Boolean
        get() = !isOpen

    val value: E;
}
