/*
 * Holds the email and result callback for the Exchange tip's cancel button; on cancel it disables
 * both syncs whether or not the permissions are granted, then reports false.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用于存储登录弹窗中“取消”操作的回调参数。
 */
internal class ExchangeLoginCancelDialogListener(
    private val email: String,
    private val onResult: (Boolean) -> Unit
) {
    /**
     * 处理用户在Exchange权限说明弹窗中取消的逻辑，关闭联系人与日历同步。
     *
     * @param _dialog 触发点击的弹窗实例
     */
    fun onCancelLogin(_dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user cancel, close all")
        AppPreferences.setExchangeSyncEnabled(email, false, false)
        onResult(false)
    }
}
