/*
 * Handles the agree button of the contact tip in the contact-list click scene: records contact
 * agreement, logs, and reports true.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户点击同意联系人权限请求后的回调。
 */
internal class ContactAgreeClickListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onContactAgreedClick(_dialog: DialogInterface) {
        PermissionManagerImpl.markContactAgreed()
        EmailLog.e("PermissionManager", "user agreed contact permission")
        onResult(true)
    }
}
