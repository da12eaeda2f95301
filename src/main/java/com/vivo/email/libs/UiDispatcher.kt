package com.vivo.email.libs

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class UiDispatcher(private val mHandler: Handler, private val mName: String?) : CoroutineDispatcher() {

    private val mTrimToken = Any()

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
        // Only callbacks and messages posted with this dispatcher's trim token are cleared;
        // coroutine blocks and other users' messages on the shared Handler stay queued.
        mHandler.removeCallbacksAndMessages(mTrimToken)
    }
}
