/*
 * Exposes an EasConnection binder whose onLocaleChanged forwards a locale-change intent to
 * EmailBroadcastProcessorService, guarded by the notification controller's isProcessRunning flag.
 */
package com.android.email.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.android.email.EmailNotificationController
import com.android.mail.utils.EmailLog
import com.vivo.email.EasConnection

class EasConnectionService : Service() {

    companion object {
        private const val TAG = "EasConnectionService"
    }

    private val mConnection = object : EasConnection.Stub() {
        override fun onLocaleChanged() {
            val controller = EmailNotificationController.getInstance(this@EasConnectionService)
            EmailLog.logFormat(TAG, "onLocaleChanged, isProcessRunning:%s", controller.isProcessRunning.get())
            // compareAndSet lets only the caller that flips the flag from false to true forward
            // the intent. While the flag stays true, later calls only log, and this service never
            // sets it back.
            if (controller.isProcessRunning.compareAndSet(false, true)) {
                // 未在处理中时才转发语言变更广播
                EmailBroadcastProcessorService.getInstance(this@EasConnectionService).processBroadcastIntent(
                    Intent(Intent.ACTION_LOCALE_CHANGED)
                )
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return mConnection
    }

}
