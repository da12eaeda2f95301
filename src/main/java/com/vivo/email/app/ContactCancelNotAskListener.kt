/*
 * Handles cancelling the contact denied-without-prompt dialog: reports false to the callback
 * first, then logs, changing no preference or flag.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 联系人权限被拒绝且不再询问时，用户取消弹窗的回调。
 */
internal class ContactCancelNotAskListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onContactCancelNotAsk(_dialog: DialogInterface) {
        onResult(false)
        EmailLog.e("PermissionManager", "contact permission denied not ask, user cancel")
    }
}
