/*
 * Dialog callback that logs a cancel and reports false, recording no agreement, just as its phone
 * counterpart does.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class SmsCancelListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user canceled")
        onResult(false)
    }
}
