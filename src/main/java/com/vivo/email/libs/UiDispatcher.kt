package com.vivo.email.libs

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class UiDispatcher(private val mHandler: Handler, private val mName: String?) : CoroutineDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        mHandler.post(block)
    }

    override fun toString(): String = mName ?: mHandler.toString()

    /**
     * Equality is by Handler identity, so two dispatchers on one Handler compare equal even if
     * their names differ.
     */
    override fun equals(other: Any?): Boolean = other is UiDispatcher && other.mHandler === mHandler

    override fun hashCode(): Int = System.identityHashCode(mHandler)

    fun onTrimMemory() {
        // Passing null clears every pending callback and message on this Handler, including
        // coroutine blocks already dispatched here, so those blocks never run.
        mHandler.removeCallbacksAndMessages(null)
    }
}
