/*
 * Handles cancellation of the contact-sync denied dialog by passing false to the optional
 * callback, if one is set, and then logging it.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class ContactSyncDeniedListener(
    private val callback: ((Boolean) -> Unit)?
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        callback?.invoke(false)
        EmailLog.e("PermissionManager", "permission denied not ask,user canceled")
    }
}
