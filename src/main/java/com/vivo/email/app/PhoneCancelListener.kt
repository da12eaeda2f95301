/*
 * Dialog callback for cancelling the phone tip; it logs and reports false without recording any
 * agreement.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class PhoneCancelListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user canceled")
        onResult(false)
    }
}
