/*
 * Decides, during Exchange login, whether to enable sync straight away or show the Exchange
 * permission tip first. Both permission groups are checked before branching, and the results
 * travel into ExchangeLoginChoiceDialogListener together with the check code and the needed
 * permissions, so the confirm button later acts on this snapshot.
 */
package com.vivo.email.app

import android.app.Activity

import com.android.mail.utils.EmailLog

import com.vivo.email.R

/**
 * 处理Exchange登录流程中的权限回调逻辑，包括系统授权结果以及是否展示权限说明弹窗的决策。
 */
internal class ExchangeLoginPermissionCallback(
    private val activity: Activity,
    private val email: String,
    private val onResult: (Boolean) -> Unit,
    private val impl: PermissionManagerImpl
) {
    /**
     * 处理登录流程中的权限检查与弹窗提示，根据系统授权结果决定是否弹出权限说明。
     *
     * @param requestCode 权限检查结果代码
     * @param needPermission 需要的权限列表
     */
    fun onExchangeLoginPermissionResult(requestCode: Int, needPermission: Array<String>) {
        // Checked up front so the snapshot is ready for the denied-without-prompt branch of the
        // choice listener.
        val contactGranted = PermissionManagerImpl.hasAllPermissions(activity, PermissionManager.contactPermissions())
        val calendarGranted = PermissionManagerImpl.hasAllPermissions(activity, PermissionManager.calendarPermissions())
        // Only a new user with code 1 skips the tip; an old logged-in user sees it even when
        // everything is granted, e.g. old user with code 1 still reaches the dialog.
        if (!PermissionManagerImpl.isOldUserLoggedIn() && requestCode == 1) {
            EmailLog.e("PermissionManager", "out login, opened sync when permission granted")
            AppPreferences.setExchangeSyncEnabled(email, true, true)
            onResult(true)
            return
        }
        EmailLog.e("PermissionManager", "out login, start show exchange permission tip dialog")
        val tip = activity.getString(R.string.exchange_permission_express_tips)
        val dialog = PermissionDialogUtil.showTipDialog(
            activity,
            tip,
            ExchangeLoginCancelDialogListener(email, onResult)::onCancelLogin,
            ExchangeLoginChoiceDialogListener(
                requestCode, email, onResult, impl, activity, needPermission,
                contactGranted, calendarGranted
            )::onLoginDialogChoice
        )
        impl.invokeShowDialog(activity, dialog)
    }
}
