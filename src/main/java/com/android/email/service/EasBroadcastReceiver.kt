/*
 * Listens for system locale changes through a receiver that register attaches at runtime. When
 * NotificationUtils reports an existing notification, it binds to EasConnectionService, calls
 * onLocaleChanged through the EasConnection binder, then unbinds. Without an existing
 * notification, a locale change only logs.
 */
package com.android.email.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder

import com.android.email.EmailApplication
import com.android.email.mail.utils.NotificationUtils
import com.android.mail.utils.EmailLog
import com.vivo.email.EasConnection
import com.vivo.email.util.TargetSdkAdapter

class EasBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "EasBroadcastReceiver"
        /**
         * Each call registers a new receiver instance for ACTION_LOCALE_CHANGED only, through
         * TargetSdkAdapter with the exported flag.
         */
        fun register(context: Context) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_LOCALE_CHANGED)
            TargetSdkAdapter.registerReceiverCompat(
                context,
                EasBroadcastReceiver(),
                filter,
                Context.RECEIVER_EXPORTED
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && Intent.ACTION_LOCALE_CHANGED == intent.action) {
            // The local val shadows the parameter, so the check, bindService and unbindService
            // below all use the application context rather than the context the broadcast was
            // delivered with.
            val context = EmailApplication.getContext()
            handleSystemLocaleChanged(context)
        }
    }

    private fun handleSystemLocaleChanged(context: Context?) {
        if (context != null) {
            val isNotificationExisted = NotificationUtils.isNotificationExisted(context)
            EmailLog.logFormat(
                TAG,
                "onLocaleChanged, is notification existed: %s",
                isNotificationExisted
            )
            if (isNotificationExisted) {
                // BIND_AUTO_CREATE creates the service if it is not running. The connection
                // unbinds itself right after its single onLocaleChanged call, so each locale
                // change is a one-shot bind.
                context.bindService(
                    Intent(context, EasConnectionService::class.java),
                    object : ServiceConnection {
                        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                            val easConnection: EasConnection = EasConnection.Stub.asInterface(binder)
                            easConnection.onLocaleChanged()
                            context.unbindService(this)
                        }

                        override fun onServiceDisconnected(name: ComponentName?) {
                        }

                    },
                    Context.BIND_AUTO_CREATE
                )
            }
        }
    }
}
