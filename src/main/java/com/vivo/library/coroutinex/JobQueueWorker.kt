package com.vivo.library.coroutinex

import android.os.Handler
import android.os.Message

/**
 * Callback of the JobExecutor queue thread's handler: it takes no message itself, so every job
 * posted there runs as posted.
 */
internal class JobQueueWorker : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
