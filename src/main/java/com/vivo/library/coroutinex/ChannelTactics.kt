package com.vivo.library.coroutinex

import kotlinx.coroutines.channels.Channel

/**
 * Tactics for SendChannel
 */
interface ChannelTactics {

    companion object {

        /**
         * Tactics 0 maps to [Channel.RENDEZVOUS], tactics 1 maps to [Channel.BUFFERED];
         * any other value throws.
         */
        fun resolveCapacity(tactics: Int): Int {
            // The result is meant as a Channel capacity; BUFFERED uses the coroutines library's
            // default buffer size.
            return when (tactics) {
                0 -> Channel.RENDEZVOUS

                1 -> Channel.BUFFERED

                else -> throw java.lang.IllegalStateException("Unknown tactics $tactics")
            }
        }
    }
}
