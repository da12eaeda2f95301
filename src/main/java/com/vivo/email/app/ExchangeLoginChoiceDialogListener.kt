/*
 * Handles the confirm button of the Exchange permission tip, acting on the check result captured
 * when the dialog was built rather than checking again. The contact and calendar grant flags are
 * captured at that point too and are only used once the system will no longer prompt.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

/**
 * 根据权限检查结果处理用户在Exchange权限说明弹窗中的确认操作，并控制后续权限或登录流程。
 */
internal class ExchangeLoginChoiceDialogListener(
    private val requestCode: Int,
    private val email: String,
    private val onResult: (Boolean) -> Unit,
    private val impl: PermissionManagerImpl,
    private val activity: Activity,
    private val permissions: Array<String>,
    private val contactGranted: Boolean,
    private val calendarGranted: Boolean
) {
    /**
     * 在权限说明弹窗中，按权限检查结果处理用户确认后的逻辑。
     *
     * @param _dialog 触发点击的弹窗实例
     */
    fun onLoginDialogChoice(_dialog: DialogInterface) {
        // Values besides 1, 2 and 3 match no branch and never report.
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "user agreed, close all when permission granted")
                AppPreferences.setExchangeSyncEnabled(email, true, true)
                onResult(true)
            }
            2 -> {
                EmailLog.e("PermissionManager", "system denied, request again")
                impl.setTempAction(onResult)
                // The callback and email are parked on impl before the system request with code
                // 1004, since this branch reports no result.
                impl.setPendingEmail(email)
                ActivityCompat.requestPermissions(activity, permissions, 1004)
            }
            3 -> {
                // Each sync is enabled only for a permission group already granted, e.g. contacts
                // granted and calendar not gives (true, false), before the denied dialog is shown.
                AppPreferences.setExchangeSyncEnabled(email, contactGranted, calendarGranted)
                EmailLog.e("PermissionManager", "system denied without ask when inner login, contact:$contactGranted, calendar:$calendarGranted")
                impl.invokeShowExchangePermissionDeniedDialog(activity, permissions, email, onResult)
            }
        }
    }
}
