/*
 * Dialog callback that reports false to onResult when the denied-permission dialog is cancelled,
 * then logs it.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class SmsDenyCancelListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        onResult(false)
        EmailLog.e("PermissionManager", "permission denied not ask, user cancel")
    }
}
