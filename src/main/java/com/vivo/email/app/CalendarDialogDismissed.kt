/*
 * Dialog handler that reports failure by passing false to the optional callback, then logs an
 * error entry; a null callback means it only logs.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class CalendarDialogDismissed(
    private val callback: ((Boolean) -> Unit)?
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        callback?.invoke(false)
        EmailLog.e("PermissionManager", "permission denied not ask, user canceled")
    }
}
