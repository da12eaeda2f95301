package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

/**
 * Dismissing the denied dialog still reports true, unlike the storage variant.
 */
internal class CalendarDialogDismissed(
    private val callback: ((Boolean) -> Unit)?
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        callback?.invoke(true)
        EmailLog.e("PermissionManager", "permission denied not ask, user canceled")
    }
}
