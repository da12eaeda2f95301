/*
 * Shows a progress dialog while a text message is sent through SmsManager on a chosen
 * subscription, and can switch its text to a verifying message. Callers get an instance from
 * newInstance, may attach a SendSmsStatusListener, then call startSending or showVerifyDialog.
 * startSending stores the SIM id, number and text, shows the dialog, registers a receiver for the
 * "SENT_SMS_ACTION" broadcast, and posts sendSms to the main dispatcher. The receiver's result
 * reaches the listener as success or failure. Releasing the back key calls canSendSmsDialog and
 * dismisses, and onDismiss unregisters the receiver.
 */
package com.vivo.email.xm.sms

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.telephony.SmsManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.email.databinding.GuideSendSmsBinding
import com.android.mail.utils.EmailLog
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.R
import com.vivo.email.util.TargetSdkAdapter
import com.vivo.library.coroutinex.jvm.MainDispatcher

class SmsSendDialogFragment : DialogFragment() {
    companion object {
        /**
         * hostActivity lives only on this instance and is not put in the arguments bundle, so an
         * instance recreated by the system has a null hostActivity and both public entry points
         * return early.
         */
        fun newInstance(activity: FragmentActivity): SmsSendDialogFragment {
            val fragment = SmsSendDialogFragment()
            fragment.hostActivity = activity
            return fragment
        }
    }

    private val TAG = "SmsSendDialogFragment"

    /**
     * These values select the text in updateStatusText, and currentState records the last one
     * applied.
     */
    private val STATE_SENDING = 1
    private val STATE_VERIFYING = 2
    private var currentState = STATE_SENDING

    private var hostActivity: FragmentActivity? = null
    private var rootBinding: GuideSendSmsBinding? = null

    // 发送短信需要的信息
    private var simId: Int = -1
    /**
     * startSending turns null arguments into empty strings, so sendSms never receives a null
     * number or text.
     */
    private var phoneNumber: String = ""
    private var messageText: String = ""

    // Named apart from getSendReceiver() below, which the lazy property's own getter would clash with.
    @get:JvmName("sendReceiverLazy")
    private val sendReceiver: SendSmsBroadcastReceiver by lazy {
        SendSmsBroadcastReceiver()
    }

    private var statusListener: SendSmsStatusListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The attached activity, as hostActivity is unset when the system recreates the dialog.
        val builder = VigourDialogBuilder(requireActivity(), -1)
        val binding = GuideSendSmsBinding.inflate(layoutInflater)
        // The binding is kept so updateStatusText can change tvMessage later; until this runs,
        // rootBinding is null and status updates are skipped.
        rootBinding = binding
        binding.ivProgress.visibility = View.VISIBLE
        binding.imageSelector.visibility = View.GONE
        builder.setView(binding.root)
        val dialog = builder.create()
        // With outside touches ignored, only the back key or an explicit dismiss closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Both key down and key up reach this listener, so acting only on ACTION_UP
                // notifies the listener once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                    statusListener?.canSendSmsDialog()
                    dialog.dismiss()
                }
                return false
            }
        })
        dialog.window?.let { window ->
            requireActivity().windowManager.defaultDisplay.getMetrics(DisplayMetrics())
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            lp.windowAnimations = R.style.gmail_login_loading_dialog_anim
            window.attributes = lp
        }
        return dialog
    }

    fun setStatusListener(listener: SendSmsStatusListener): SmsSendDialogFragment {
        statusListener = listener
        return this
    }

    fun showVerifyDialog() {
        if (hostActivity == null || hostActivity!!.isFinishing) {
            EmailLog.e(TAG, "setVerifyingModel activity not active")
            return
        }
        runCatching {
            // The dialog is shown only when it is absent or hidden, and a copy of this fragment
            // already in the manager is removed in the same transaction before the show.
            if (dialog == null || dialog?.isShowing == false) {
                val ft = hostActivity!!.supportFragmentManager.beginTransaction()
                if (hostActivity!!.supportFragmentManager.fragments.contains(this)) {
                    ft.remove(this)
                }
                super.show(ft, null)
                EmailLog.e(TAG, "setVerifyingModel create dialog")
            }
        }.onSuccess {
            // This runs after a successful check even when the dialog was already showing, so the
            // text still switches to the verifying message.
            MainDispatcher.post(runnable = { showVerifyingState() })
        }.onFailure { e ->
            EmailLog.e(TAG, "setVerifyingModel error " + e.message)
        }
    }

    fun startSending(simIdArg: Int, phoneNumberArg: String?, messageTextArg: String?) {
        if (hostActivity == null || hostActivity!!.isFinishing) {
            EmailLog.e(TAG, "startSendSms activity not active")
            return
        }
        // Dismissing first triggers onDismiss, which unregisters the old receiver before
        // registerSendReceiver below registers it again.
        if (this.isAdded) {
            EmailLog.e(TAG, "unnecessary execution sending")
            dismiss()
        }
        this.simId = simIdArg
        this.phoneNumber = phoneNumberArg ?: ""
        this.messageText = messageTextArg ?: ""

        // The order is show, register the receiver, then post the send, so the receiver is in
        // place before any sent broadcast arrives. Posting also gives onCreateDialog a chance to
        // set rootBinding before updateStatusText runs.
        super.show(hostActivity!!.supportFragmentManager, null)
        registerSendReceiver()
        MainDispatcher.post(runnable = { sendSms() })
    }

    private fun showVerifyingState() {
        updateStatusText(STATE_VERIFYING)
    }

    private fun sendSms() {
        updateStatusText(STATE_SENDING)
        // 创建一个SmsManager实例来发送短信
        val smsManager = SmsManager.getSmsManagerForSubscriptionId(simId)
        // There is one sent intent whose action matches the IntentFilter in registerSendReceiver,
        // so the two action strings must stay identical.
        val sendPendingIntents =
            arrayListOf(
                TargetSdkAdapter.getPendingIntent(
                    hostActivity,
                    0, Intent("SENT_SMS_ACTION"), 0, 1
                )
            )
        // 将要发送的消息分块，以便符合短信服务提供商的限制
        val parts: ArrayList<String> = smsManager.divideMessage(messageText)
        // A null service centre address uses the default centre, and null delivery intents mean
        // only the sent broadcast reports back.
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sendPendingIntents, null)
    }

    private fun registerSendReceiver() {
        TargetSdkAdapter.registerReceiverCompat(
            hostActivity,
            getSendReceiver(),
            IntentFilter("SENT_SMS_ACTION"), 2
        )
        // The receiver is one lazy instance, so each call replaces its listener instead of adding
        // another.
        getSendReceiver().setListener(object : SendSmsBroadcastReceiver.SendSmsStatusChangeListener {
            override fun onSendResult(success: Boolean) {
                if (success) {
                    statusListener?.sendSmsSuccess()
                } else {
                    statusListener?.sendSmsFailed()
                }
            }
        })
    }

    private fun getSendReceiver(): SendSmsBroadcastReceiver {
        return sendReceiver
    }

    // 修改状态的文本
    private fun updateStatusText(state: Int) {
        // Before onCreateDialog has set rootBinding, the call does nothing and currentState is
        // left unchanged.
        val binding = rootBinding ?: return
        when (state) {
            STATE_SENDING -> {
                binding.tvMessage.text = getString(R.string.web_code_sending)
            }

            STATE_VERIFYING -> {
                binding.tvMessage.text = getString(R.string.sms_verify_loading_tips)
            }
        }
        currentState = state
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            // unregisterReceiver throws if the receiver is not registered. That is the case when
            // the dialog was opened by showVerifyDialog alone, so the exception is swallowed.
            hostActivity?.unregisterReceiver(getSendReceiver())
        } catch (e: Throwable) {
        }
    }

    /**
     * canSendSmsDialog is called when the user closes the dialog with the back key. The other two
     * methods report the sent broadcast's result.
     */
    interface SendSmsStatusListener {
        fun sendSmsSuccess()
        fun sendSmsFailed()
        fun canSendSmsDialog()
    }
}
