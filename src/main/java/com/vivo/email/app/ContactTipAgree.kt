/*
 * Accept handler for the contact tip dialog that records contact agreement globally, enables
 * contact sync for the given email address, and then reports true to the optional callback.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class ContactTipAgree(private val email: String, private val callback: ((Boolean) -> Unit)?) :
    (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user agreed tip dialog")
        PermissionManagerImpl.markContactAgreed()
        AppPreferences.setContactSyncEnabled(email, true)
        callback?.invoke(true)
    }
}
