/*
 * Dialog callback for cancelling the denied-permission dialog: it reports false to onResult, then
 * logs the cancel.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class PhoneDenyCancelListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        onResult(false)
        EmailLog.e("PermissionManager", "permission denied not ask, user cancel")
    }
}
