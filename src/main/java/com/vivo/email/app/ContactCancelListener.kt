/*
 * Handles the cancel button of the contact-list click tip: logs and reports false, leaving the
 * agreement flag and scene preferences untouched.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户取消联系人权限请求。
 */
internal class ContactCancelListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onContactCancel(_dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user canceled contact permission")
        onResult(false)
    }
}
