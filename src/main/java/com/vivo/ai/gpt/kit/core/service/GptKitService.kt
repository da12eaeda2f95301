/*
 * Exposes a Messenger binder so that bound clients can send Message objects. Each message is
 * handled on the main thread, and its data Bundle goes to GPTKit.onAgentMessage with code 1,
 * whatever its what field holds.
 */
package com.vivo.ai.gpt.kit.core.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

class GptKitService: Service() {

    /**
     * Created on the first onBind and then reused, so every client bound to this service gets the
     * same binder and handler.
     */
    private val messenger: Messenger by lazy {
        Messenger(@SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                KitLogUtils.info(TAG, "onReceive agent msg")
                GPTKit.instance.onAgentMessage(1, msg.data)
            }
        })
    }

    override fun onCreate() {
        KitLogUtils.info(TAG, "onCreate")
    }

    override fun onBind(intent: Intent?): IBinder? {
        KitLogUtils.info(TAG, "onBind")
        return messenger.binder
    }

    override fun onDestroy() {
        KitLogUtils.info(TAG, "onDestroy")
        super.onDestroy()
    }

    companion object {
        private const val TAG = "GptKitService"
    }
}
