/*
 * Handles the agree button of the contact tip in the first-time scenes: records contact agreement,
 * then passes true to the result callback.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户同意联系人权限请求后的回调。
 */
internal class ContactAgreeListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onContactAgreed(_dialog: DialogInterface) {
        PermissionManagerImpl.markContactAgreed()
        EmailLog.e("PermissionManager", "user agreed contact permission")
        onResult(true)
    }
}
