/*
 * Dialog callback for agreeing: it records the agreement through markPhoneAgreed, the same flag
 * the phone flow uses, then reports true.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class SmsAgreeListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        PermissionManagerImpl.markPhoneAgreed()
        EmailLog.e("PermissionManager", "user agreed")
        onResult(true)
    }
}
