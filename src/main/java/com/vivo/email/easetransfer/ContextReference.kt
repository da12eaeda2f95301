/*
 * Holds one process-wide Context; get throws until reference has stored one.
 */
package com.vivo.email.easetransfer

import android.content.Context

object ContextReference {

    internal fun reference(context: Context) {
        mContext = context
    }

    internal fun get() = mContext

    private lateinit var mContext: Context
}
