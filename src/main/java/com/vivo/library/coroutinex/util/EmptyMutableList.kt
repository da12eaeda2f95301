package com.vivo.library.coroutinex.util

/**
 * A list that keeps nothing: adds are dropped and it always reads empty. For dispatchers that
 * must be a MutableList but buffer no values.
 */
class EmptyMutableList<E> : AbstractMutableList<E>() {
    override val size: Int get() = 0
    override fun get(index: Int): E = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
    override fun add(index: Int, element: E) {}
    override fun removeAt(index: Int): E = get(index)
    override fun set(index: Int, element: E): E = get(index)
}
