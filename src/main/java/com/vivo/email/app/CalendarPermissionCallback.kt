package com.vivo.email.app

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

import com.vivo.email.R

/**
 * 处理日历权限请求回调的逻辑。
 */
internal class CalendarPermissionCallback(
    private val onResult: (Boolean) -> Unit,
    private val activity: Activity,
    private val impl: PermissionManagerImpl
) {
    fun onCalendarPermissionResult(requestCode: Int, needPermission: Array<String>) {
        // Any other requestCode is ignored and onResult is never called.
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "calender permission granted")
                // When granted, the tip is shown only to old logged-in users who have not agreed
                // yet. Everyone else succeeds at once.
                if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedCalendar()) {
                    onResult(true)
                    return
                }
                val tip = activity.getString(R.string.general_permission_express_tips_schedule_invite)
                val dialog = PermissionDialogUtil.showTipDialog(
                    activity,
                    tip,
                    CalendarCancelListener(onResult)::onCalendarCancel,
                    CalendarAgreeListener(onResult)::onCalendarAgreed
                )
                impl.invokeShowDialog(activity, dialog)
            }

            2 -> {
                // Agreement is marked before the system prompt, so a later granted result will not
                // show the tip again.
                PermissionManagerImpl.markCalendarAgreed()
                // onResult is kept on impl because the outcome of request 1003 arrives in a
                // separate callback.
                impl.setTempAction(onResult)
                EmailLog.e("PermissionManager", "permission denied, start system request")
                ActivityCompat.requestPermissions(activity, needPermission, 1003)
            }

            3 -> {
                EmailLog.e("PermissionManager", "permission denied not ask, show dialog")
                // Agreement is marked here too, even though the user is only sent to the settings
                // dialog.
                PermissionManagerImpl.markCalendarAgreed()
                val dialog = PermissionDialogUtil.showPermissionDialog(
                    activity,
                    needPermission,
                    CalendarCancelNotAskListener(onResult)::onCalendarCancelNotAsk,
                    CalendarOpenSettingsListener(impl, activity)::onOpenCalendarSettings
                )
                impl.invokeShowDialog(activity, dialog)
            }
        }
    }
}
