/*
 * Holds the application context and session id for the whole process, and GPTKit.init sets both.
 * The context field is lateinit, so reading it before setAppContext throws. refreshSessionId
 * replaces the id with a new random UUID.
 */
package com.vivo.ai.gpt.kit.core

import android.content.Context
import java.util.UUID

class KitContext private constructor(){
    companion object {
        private lateinit var mContext: Context
        /**
         * Stays null until init or refreshSessionId assigns a value.
         */
        private var sessionId: String? = null
        @JvmField
        val instance = KitContext()

        // Some callers read the context through the class itself.
        @get:JvmName("appContextOf")
        val appContext: Context
            get() = mContext

        fun getAppContext(): Context = mContext
    }

    fun getContext(): Context = mContext

    fun getAppContext(): Context {
        return mContext
    }

    fun getSessionId(): String? {
        return sessionId
    }

    fun setAppContext(context: Context) {
        mContext = context
    }

    fun setSessionId(sid: String) {
        sessionId = sid
    }

     fun refreshSessionId() {
        KitContext.sessionId = UUID.randomUUID().toString()
     }
}
