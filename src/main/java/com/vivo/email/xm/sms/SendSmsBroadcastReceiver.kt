/*
 * Broadcast receiver that turns the result code of an SMS-send broadcast into a true or false
 * callback on one registered listener.
 */
package com.vivo.email.xm.sms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SendSmsBroadcastReceiver : BroadcastReceiver() {

    private var listener: SendSmsStatusChangeListener? = null

    fun setSendSmsStatusChangeListener(listener: SendSmsStatusChangeListener) {
        this.listener = listener
    }

    /**
     * Alias of setSendSmsStatusChangeListener; a later call replaces any earlier listener.
     */
    fun setListener(listener: SendSmsStatusChangeListener) = setSendSmsStatusChangeListener(listener)

    @SuppressLint("InflateParams")
    override fun onReceive(context: Context?, intent: Intent?) {
        // 判断发送结果
        if (resultCode == Activity.RESULT_OK) {
            listener?.onSendResult(true)
        } else {
            listener?.onSendResult(false)
        }
    }

    interface SendSmsStatusChangeListener {
        fun onSendResult(result: Boolean)
    }
}
