/*
 * Counts marks per EmailBaseActivity class. mark creates a counter on demand and increments it,
 * unmark decrements it and drops the entry at zero or below, and isMarked reports whether the
 * count is positive.
 */
package com.vivo.email.app

import com.vivo.email.EmailBaseActivity
import java.util.concurrent.atomic.AtomicInteger

object ActivityActiveMark {
    private val markCache: MutableMap<Class<*>, AtomicInteger> by lazy {
        mutableMapOf<Class<*>, AtomicInteger>()
    }

    fun isMarked(c: Class<*>) = markCache[c]?.let { i -> i.get() > 0 } ?: false

    fun mark(activity: EmailBaseActivity) =
            (markCache[activity.javaClass] ?: run {
                val i = AtomicInteger(0)
                markCache[activity.javaClass] = i
                i
            }).incrementAndGet()

    /**
     * Returns the new count, or 0 when the class was never marked.
     */
    fun unmark(activity: EmailBaseActivity) =
            markCache[activity.javaClass]?.let { i ->
                i.decrementAndGet().apply {
                    if (this <= 0) markCache.remove(activity.javaClass)
                }
            } ?: 0
}
