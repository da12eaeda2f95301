/*
 * Dialog callback for agreeing to the phone tip: it records the agreement through
 * PermissionManagerImpl.markPhoneAgreed, logs, then reports true.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class PhoneAgreeListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        PermissionManagerImpl.markPhoneAgreed()
        EmailLog.e("PermissionManager", "user agreed")
        onResult(true)
    }
}
