/*
 * Cancel handler for a tip dialog that reports false to the optional callback, then logs; it
 * changes no stored preference.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class CalendarTipCancel(
    private val callback: ((Boolean) -> Unit)?
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        callback?.invoke(false)
        EmailLog.e("PermissionManager", "user canceled tip dialog")
    }
}
