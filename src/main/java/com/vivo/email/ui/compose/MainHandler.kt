/*
 * Moves CompressObject values onto the main thread, where handleMessage refreshes each one's
 * source; other message objects and null sources are ignored.
 */
package com.vivo.email.ui.compose

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class MainHandler : Handler(Looper.getMainLooper()) {
    fun postCompressObject(what: Int, att: CompressObject) {
        obtainMessage(what, att).sendToTarget()
    }

    override fun handleMessage(msg: Message) {
        (msg.obj as? CompressObject)?.source?.refresh()
    }
}
