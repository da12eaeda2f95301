/*
 * Joins ICloseable and IJoinClose, adding an open flag and an empty companion.
 */
package com.vivo.library.coroutinex

interface JoinCloseable : ICloseable, IJoinClose {
    val isOpen: Boolean

    companion object
}
