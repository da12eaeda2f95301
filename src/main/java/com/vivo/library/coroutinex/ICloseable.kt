/*
 * AutoCloseable with added read-only flags for the closed and released states.
 */
package com.vivo.library.coroutinex

interface ICloseable : AutoCloseable {
    override fun close()
    val isClosed: Boolean
    val isReleased: Boolean
}
