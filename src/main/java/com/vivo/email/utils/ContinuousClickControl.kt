/*
 * Detects repeated clicks on a view. Each view's hash code keys a ClickRecord in a four-entry LRU
 * cache. A click more than 300 ms after that view's previous click starts its count again.
 * isContinuousClick records the click and returns true from the second quick click onward.
 */
package com.vivo.email.utils

import android.os.SystemClock
import android.view.View
import androidx.collection.LruCache
import java.util.concurrent.atomic.AtomicInteger

internal object ContinuousClickControl {

    private val controlCache by lazy {
        // create fills any cache miss, so the get below never returns null; an evicted view starts
        // again from zero.
        object : LruCache<Int, ClickRecord>(4) {
            override fun create(key: Int) = ClickRecord()
        }
    }

    fun isContinuousClick(which: View): Boolean {
        return recordClick(which) > 1
    }

    fun recordClick(which: View): Int {
        val clickTime = SystemClock.elapsedRealtime()
        val record = controlCache.get(which.hashCode())!!
        // Example: clicks at 1000 and 1200 give counts 1 and 2. A click at 1600 comes 400 ms
        // later, so reset sets the count back to 0 and the call returns 1.
        if (record.count > 0 && clickTime - record.lastClickTime > 300) {//阈值暂定，是否需要做成可配置的？
            record.reset()
        }
        return record.recordClick(clickTime)
    }


    internal
    data class ClickRecord(val counter: AtomicInteger = AtomicInteger(0)) {

        private val initialValue = counter.get()

        var lastClickTime = 0L
            private set

        val count: Int get() = counter.get()

        fun recordClick(time: Long): Int {
            lastClickTime = time
            return counter.incrementAndGet()
        }

        fun reset() {
            setCountAndTime(initialValue, 0)
        }

        fun setCountAndTime(value: Int, time: Long) {
            lastClickTime = time
            counter.set(value)
        }
    }
}
