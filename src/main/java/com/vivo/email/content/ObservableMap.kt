/*
 * Wraps a mutable map and, after each clear, put, putAll or remove, hands the observer a copy of
 * the contents unless notifyEnabled is false. Changes made through the keys, values or entries
 * views reach the delegate with no notification.
 */
package com.vivo.email.content

class ObservableMap<K, V>(
    var notifyEnabled: Boolean,
    private val delegate: MutableMap<K, V>
) : MutableMap<K, V> by delegate {

    var observer: Observer<K, V>? = null

    @JvmOverloads constructor(map: MutableMap<K, V> = mutableMapOf()) : this(true, map)

    private fun notifyIfEnabled() {
        if (notifyEnabled) {
            notifyObserver()
        }
    }

    override fun clear() {
        delegate.clear()
        notifyIfEnabled()
    }

    override fun put(key: K, value: V): V? {
        val previous = delegate.put(key, value)
        notifyIfEnabled()
        return previous
    }

    override fun putAll(from: Map<out K, V>) {
        delegate.putAll(from)
        notifyIfEnabled()
    }

    override fun remove(key: K): V? {
        val previous = delegate.remove(key)
        notifyIfEnabled()
        return previous
    }


    /**
     * The observer gets a snapshot, so later mutations don't alter it; call this directly to
     * report changes made while notifications were off.
     */
    fun notifyObserver() {
        observer?.onChanged(delegate.toMap())
    }

    fun interface Observer<K, V> {
        fun onChanged(map: Map<K, V>)
    }
}
