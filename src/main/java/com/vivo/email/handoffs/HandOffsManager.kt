/*
 * HandOffsManager is a single shared object that drives the phone side of an email handoff over
 * the vsync device-link SDK. It starts the SDK when the app's handoff setting is on, asks nearby
 * devices to take over, and answers the peer's requests for account info, pause, resume and email
 * data. Progress is tracked in `status`: NONE_TASK becomes REQUESTED_TASK after the peer accepts,
 * then SENDING_TASK while data is sent, PAUSE if that send is cancelled, and NONE_TASK again on
 * completion, error, disconnect or release. One HandOffNotifyListener at a time supplies data and
 * receives results. tryToInitHandOffSdk must run first, and requests go out only after the SDK
 * reports ACTION_INIT_SUCCESS.
 */
package com.vivo.email.handoffs

import android.content.Context
import android.database.ContentObserver
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.common.request.ffpm.FFPMLocaleRequest
import com.vivo.email.util.SystemUtils
import com.vivo.handoff.appsdk.tools.HandOffSettingTools
import com.vivo.library.coroutinex.jvm.toast
import com.vivo.vsync.sdk.Config
import com.vivo.vsync.sdk.DeviceLinkManager
import com.vivo.vsync.sdk.ErrorCode
import com.vivo.vsync.sdk.IDataReceiver
import com.vivo.vsync.sdk.VSyncClient
import com.vivo.vsync.sdk.channel.RemoteInfo
import com.vivo.vsync.sdk.data.Notification
import com.vivo.vsync.sdk.data.Request
import com.vivo.vsync.sdk.data.Response
import com.vivo.vsync.sdk.device.ConnAction
import com.vivo.vsync.sdk.device.ConnState
import com.vivo.vsync.sdk.device.WrapperStateChange
import com.vivo.vsync.sdk.util.MessageUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * All fields below are shared by lifecycle calls from the screen, SDK callbacks and GlobalScope
 * coroutines, so every entry point reads and writes the same status.
 */
object HandOffsManager {
    private const val SERVICE_ID = "com.android.email.HANDOFFS"
    /**
     * Two minutes in milliseconds; used as the timeout of the email data request.
     */
    private const val TIME_OUT_DURATION: Long = 120000
    private const val TAG = "HandOffsManager-Phone"

    // handoff status values
    private const val NONE_TASK = 100
    /**
     * Status codes are only ever compared for equality, so their numeric order means nothing;
     * REQUESTED_TASK is set once the peer accepts the handoff request.
     */
    private const val REQUESTED_TASK = 110
    private const val SENDING_TASK = 120
    /**
     * Set after account info was returned to a visible screen; releasing the listener in this
     * state disconnects the current device.
     */
    private const val REQUESTED_ACCOUNTS_INFO = 140
    /**
     * Set when an in-flight data send is cancelled on pause; resuming resends the cached request.
     */
    private const val PAUSE = 130

    private var status = NONE_TASK
    private var handOffEnable = false
    /**
     * Becomes true only when the SDK later posts ACTION_INIT_SUCCESS, not when init() returns.
     */
    private var hasInitialed = false
    /**
     * Set by the request callback on success and on failure, so no second request goes out until
     * release or an offline notification clears it.
     */
    private var hasSentHandOffRequest = false
    /**
     * Cached so a resume after pause resends the same request; cleared when a send completes or
     * the listener is released.
     */
    private var emailDataRequest: Request? = null
    /**
     * Pause, resume and release act only when given this exact listener; calls with any other
     * listener are ignored.
     */
    private var notifyListener: HandOffNotifyListener? = null

    /**
     * Sends the cancel after a 150 ms delay inside a coroutine; the reply is only logged by
     * cancelHandOffResponse.
     */
    private fun cancelHandOffsRequest() {
        EmailLog.e(TAG, "cancelHandOffsRequest")
        GlobalScope.launch {
            val request = Request.Builder()
                    .action("ACTION_DEVICE_CANCEL_HANDLE_OFF")
                    .build()
            delay(150)

            VSyncClient.getInstance().callAsync(request) { response ->
                cancelHandOffResponse(response)
            }
            status = NONE_TASK
        }
    }

    /**
     * Disconnects the current device only if it is connected, but resets status in every case.
     */
    private fun disconnectNowDevice() {
        DeviceLinkManager.getInstance().nowDevice?.apply {
            if (this.connState.state == ConnState.CONNECTED.getState()) {
                DeviceLinkManager.getInstance().disconnectDevice(this);
            }
        }
        status = NONE_TASK
    }

    /**
     * Initializes the HandOff SDK when handoff is enabled for the app and registers the data receiver.
     */
    private fun initHandOffsSdk(context: Context) {
        // Re-read on every call, including from the settings observer, so turning the setting off
        // stops sendHandOffRequest even though the SDK stays initialized.
        handOffEnable = HandOffSettingTools.isAppHandOffEnable(context, 40001)
        // SDK setup and receiver registration run only while hasInitialed is still false and the
        // setting is on.
        if (!hasInitialed && handOffEnable) {
            val handOffConfig = Config.HandleOffConfig()
            handOffConfig.setHandleOffChannelType(0)
            DeviceLinkManager.getInstance().init(
                    EmailApplication.getInstance(),
                    Config.Builder().serviceId(SERVICE_ID)
                            .handleOffConfig(handOffConfig)
                            .setFileCachePatch(context.externalCacheDir?.absolutePath + "/handoff")
                            .setLogLevel(if (SystemUtils.logEnabled) 1 else 5)
                            .netEnable(false)
                            .build()
            )


            // Peer requests arrive in onReceiveRequest; SDK and connection events arrive in
            // onReceiveNotification.
            DeviceLinkManager.getInstance().registerDataReceiver(object : IDataReceiver {
                override fun onReceiveRequest(request: Request) {
                    EmailLog.e(TAG, "onReceiveRequest $request")

                    // Only business-data requests are handled; their dataParams string selects the
                    // sub-command.
                    if ("ACTION_DEVICE_BUSINESS_DATA" == request.action) {
                        if ("ACTION_DEVICE_REQUEST_ACCOUNT_INFO" == request.dataParams
                        ) {
                            // Sent back unchanged when no listener is set or the screen is hidden;
                            // status is left alone in that case.
                            var dataResponse: String? = "ERROR_ACTIVITY_INVISIBLE"
                            notifyListener?.apply {
                                if (this.isActivityVisible()) {
                                    dataResponse = this.requestAccountInfo()
                                    // Recorded so a later release disconnects the device instead
                                    // of leaving the link open.
                                    status = REQUESTED_ACCOUNTS_INFO

                                }
                            }
                            val response = MessageUtil.responseData(request, dataResponse)
                            DeviceLinkManager.getInstance().onResponse(response)
                            EmailLog.e(TAG, "response account info ${response.dataParams}")

                        } else if (request.dataParams == "ACTION_HANDOFF_PAUSE") {
                            EmailLog.e(TAG, "pad request pause send email info")
                            // Peer pause and resume reuse the local lifecycle handlers with the
                            // current listener, so their equality check always passes; no response
                            // is sent for these.
                            onActivityPause(notifyListener)
                        } else if (request.dataParams == "ACTION_HANDOFF_RESUME") {
                            EmailLog.e(TAG, "pad request resume send email info")
                            onActivityResume(notifyListener)
                        } else {
                            // Any other sub-command is treated as a request for email data: the
                            // peer is answered SUCCESS first, then the listener is asked to send,
                            // and the return skips the error reply below.
                            notifyListener?.apply {
                                if (this.isActivityVisible()) {
                                    val response = MessageUtil.responseData(request, ErrorCode.SUCCESS)
                                    DeviceLinkManager.getInstance().onResponse(response)
                                    this.sendEmailData()
                                    return
                                }
                            }
                            val response = MessageUtil.responseData(request, "ERROR_ACTIVITY_INVISIBLE")
                            DeviceLinkManager.getInstance().onResponse(response)
                        }
                    }
                }

                override fun onReceiveNotification(notification: Notification) {
                    EmailLog.e(TAG, "onReceiveNotification:$notification")
                    when (notification.action) {
                        "ACTION_INIT_SUCCESS" -> {
                            hasInitialed = true
                        }
                        "ACTION_DEVICE_DYNAMIC" -> {
                            val stateChange: WrapperStateChange = notification.subData as WrapperStateChange
                            EmailLog.e(TAG, "connState  ${stateChange.connAction.getName()}, errorCode:${stateChange.errorCode}")

                            // Cleanup runs only for a transition into the disconnected state while
                            // a listener is set; the toast appears only for a DISCONNECT action,
                            // while other actions ending disconnected just reset and report the
                            // error code name.
                            if (stateChange.device.connState.state == ConnState.DISCONNECTED.getState()) {
                                if (notifyListener != null) {
                                    if (ConnAction.DISCONNECT.action == stateChange.connAction.action) {
                                        EmailApplication.getInstance().toast(R.string.handoff_disconected)
                                    }
                                    status = NONE_TASK
                                    notifyListener?.afterHandOffErrorOrDisconnect()
                                    FFPMLocaleRequest.getRequest(EmailApplication.getInstance()).onHandOffDisconnect(stateChange.errorCode.getName())
                                }
                            }
                        }
                        "ACTION_HANDOFF_ONLINE" -> {
                            // Retries the handoff request when no device is linked;
                            // sendHandOffRequest applies its own guards.
                            val device = DeviceLinkManager.getInstance().nowDevice
                            EmailLog.d(TAG, "nowDevice > $device")
                            if (device == null || device.connState == ConnState.DISCONNECTED) {
                                sendHandOffRequest()
                            }
                        }
                        "ACTION_HANDOFF_OFFLINE" -> {
                            // Clears the sent flag while no device is linked, so a later online
                            // notification can send a fresh request.
                            val device = DeviceLinkManager.getInstance().nowDevice
                            if (device == null || device.connState == ConnState.DISCONNECTED) {
                                status = NONE_TASK
                                hasSentHandOffRequest = false
                            }
                        }
                    }

                }

            })
        } else {
            // Reached when the setting is off or the SDK is already initialized.
            EmailLog.e(TAG, "initHandOffsSdk enable:$handOffEnable, init: $hasInitialed")
        }
    }

    /**
     * DATA_CANCEL is the reply to cancelMessage from onActivityPause; returning early keeps
     * emailDataRequest and PAUSE so resume can resend. Any other reply notifies the listener, then
     * clears the request and status so the next send builds a new one.
     */
    private fun sendEmailDataResponse(response: Response) {
        if (response.code == ErrorCode.DATA_CANCEL.code) {
            EmailLog.e(TAG, "pause send email data for activity invisible")
            return
        }

        if (response.code == ErrorCode.SUCCESS.code) {
            notifyListener?.afterHandOffSuccess()
        } else {
            EmailLog.i(TAG, "sendEmailData error $response")
            notifyListener?.afterHandOffErrorOrDisconnect()
            FFPMLocaleRequest.getRequest(EmailApplication.getInstance()).onSendEmailInfoError(ErrorCode.getCode(response.code).getName())
        }

        emailDataRequest = null
        status = NONE_TASK
    }

    /**
     * Status moves to REQUESTED_TASK only on success; a failure leaves NONE_TASK and reports the
     * error code name.
     */
    private fun handOffRequestCallBack(response: Response) {
        hasSentHandOffRequest = true
        if (response.code == ErrorCode.SUCCESS.code) {
            status = REQUESTED_TASK
            EmailLog.e(TAG, "sendHandOffRequest SUCCESS")
        } else {
            EmailLog.e(TAG, "sendHandOffRequest error code: ${ErrorCode.getCode(response.code).getName()}")
            FFPMLocaleRequest.getRequest(EmailApplication.getInstance()).onRequestHandOffError(ErrorCode.getCode(response.code).getName())
        }
    }

    private fun cancelHandOffResponse(response: Response) {
        if (response.code == ErrorCode.SUCCESS.code) {
            EmailLog.e(TAG, "cancelHandOffsRequest SUCCESS")
        } else {
            EmailLog.e(TAG, "cancelHandOffsRequest error code: ${ErrorCode.getCode(response.code).getName()}")
        }
    }

    /**
     * When sending, the pending message is cancelled by seqId, and PAUSE is set only if a request
     * with a seqId exists. When only requested, the listener is released, which cancels the
     * handoff request. Any other status does nothing.
     */
    fun onActivityPause(listener: HandOffNotifyListener?) {
        if (listener == notifyListener) {
            if (status == SENDING_TASK) {
                EmailLog.e(TAG, "onActivityPause, cancel to send data")
                emailDataRequest?.seqId?.apply {
                    DeviceLinkManager.getInstance().cancelMessage(this)
                    status = PAUSE
                }
                return
            } else if (status == REQUESTED_TASK) {
                EmailLog.e(TAG, "onActivityPause, no data transfer, cancel handoff request")
                releaseHandOffNotifyListener(listener)
            }
        }
    }

    /**
     * Resending with null is safe here because PAUSE is only set while emailDataRequest is
     * non-null, so the cached request is reused. If no listener is registered, the given one is
     * adopted, subject to setNotifyListener's idle check.
     */
    fun onActivityResume(listener: HandOffNotifyListener?) {
        if (listener == notifyListener) {
            if (status == PAUSE) {
                EmailLog.e(TAG, "onActivityResume and send EmailData")
                sendEmailData(null)
            }
        } else if (notifyListener == null) {
            EmailLog.e(TAG, "reset handoff listener")
            setNotifyListener(listener)
        }
    }

    /**
     * The cleanup is chosen from the status before it is reset: REQUESTED_TASK cancels the
     * request, REQUESTED_ACCOUNTS_INFO or PAUSE disconnects the device, and SENDING_TASK just
     * drops the cached request.
     */
    fun releaseHandOffNotifyListener(listener: HandOffNotifyListener?) {
        EmailLog.d(TAG, "releaseHandOffNotifyListener listener$listener ,Curent:${notifyListener}, equal:${notifyListener == listener}, status $status")
        if (notifyListener == listener) {
            notifyListener = null
            if (status == REQUESTED_TASK) {
                cancelHandOffsRequest()
            } else if (status == REQUESTED_ACCOUNTS_INFO || status == PAUSE) {
                disconnectNowDevice()
            }

            emailDataRequest = null
            status = NONE_TASK
            hasSentHandOffRequest = false
        }
    }

    /**
     * The request is built only when none is cached, so `message` is ignored on a resend. Its
     * target is the device that is current at build time, and status becomes SENDING_TASK as soon
     * as the call is issued.
     */
    fun sendEmailData(message: HandOffMessage?) {
        EmailLog.e(TAG, "sendEmailData>>>$message")
        if (emailDataRequest == null) {
            val info = RemoteInfo()
            info.deviceId = DeviceLinkManager.getInstance().nowDeviceId
            info.serviceId = SERVICE_ID
            emailDataRequest = Request.Builder()
                    .action("ACTION_DEVICE_BUSINESS_DATA")
                    .remoteInfo(info)
                    .subData(message)
                    .timeout(TIME_OUT_DURATION)
                    .build()
        }

        VSyncClient.getInstance().callAsync(emailDataRequest) { response ->
            sendEmailDataResponse(response)
        }
        status = SENDING_TASK
    }

    /**
     * Returns true only when a request was actually issued; the outcome arrives later in
     * handOffRequestCallBack. Example: with the setting on, the SDK initialized, status NONE_TASK,
     * a visible screen and two listed devices, it logs "with online 2" and returns true. With an
     * empty device list it returns false and leaves the sent flag unset.
     */
    fun sendHandOffRequest(): Boolean {
        if (!hasSentHandOffRequest && handOffEnable && hasInitialed) {
            if (status == NONE_TASK) {
                notifyListener?.apply {
                    if (this.isActivityVisible()) {
                        val devices = DeviceLinkManager.getInstance().devices
                        if (devices.isEmpty()) {
                            EmailLog.e(TAG, "sendHandOffRequest no online device")
                            return false
                        } else {
                            EmailLog.e(TAG, "sendHandOffRequest with online ${devices.size}")
                        }

                        val jsonObject = JSONObject()
                        jsonObject.put("KEY_ACTIVITY_ID", 25)
                        val dataParam = jsonObject.toString()
                        val request = Request.Builder()
                                .action("ACTION_DEVICE_SEND_HANDLE_OFF")
                                .dataParams(dataParam)
                                .build()
                        VSyncClient.getInstance().callAsync(request) { response ->
                            handOffRequestCallBack(response)
                        }
                        return true
                    }
                }
            }
        }
        EmailLog.e(TAG, "sendHandOffRequest handoffEnable:$handOffEnable, hasInitialed:$hasInitialed, status $status, mHasSendRequestFlag:$hasSentHandOffRequest")
        return false
    }

    /**
     * Rejected unless idle, so another screen cannot take over during an active handoff.
     */
    fun setNotifyListener(listener: HandOffNotifyListener?) {
        if (NONE_TASK == status) {
            notifyListener = listener
        } else {
            EmailLog.e(TAG, "current status is $status")
        }
    }

    /**
     * init the HandOff SDK
     */
    fun tryToInitHandOffSdk(context: Context) {
        // Runs the first init off the caller's thread and registers a settings observer that
        // re-runs init on each change; any exception is only logged.
        GlobalScope.launch {
            try {
                initHandOffsSdk(context)

                HandOffSettingTools.observerAppHandOffEnable(context, "40001", object : ContentObserver(null) {
                    override fun onChange(selfChange: Boolean) {
                        super.onChange(selfChange)
                        initHandOffsSdk(context)
                    }
                })

            } catch (e: Throwable) {
                EmailLog.i(TAG, "init error ${e.message}")
            }
        }

    }


    /**
     * Implemented by the screen taking part in a handoff: visibility gates every reply to the
     * peer, requestAccountInfo's string is returned as-is, sendEmailData is called on a peer data
     * request, and the after-callbacks report the send or link outcome.
     */
    interface HandOffNotifyListener {

        fun afterHandOffSuccess()

        fun afterHandOffErrorOrDisconnect()

        fun isActivityVisible(): Boolean

        fun requestAccountInfo(): String?

        fun sendEmailData()

    }
}
