/*
 * Wraps a Channel by delegation and adds flags that close clears. All other calls reach the
 * wrapped channel unchanged.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.channels.Channel

private class PrivateChannel<E>(private val channel: Channel<E>) : Channel<E> by channel {
    constructor(capacity: Int) : this(Channel(capacity))

    var isReceiving: Boolean = true
        private set
    private var isSending = true
    private var closed = false

    // The underlying channel is closed with the given cause.
    override fun close(cause: Throwable?): Boolean {
        // The flags change before delegating, so they read closed even when close returns false
        // because the channel was already closed.
        isReceiving = false
        isSending = false
        closed = true
        return channel.close(cause)
    }
}
