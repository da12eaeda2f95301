/*
 * Accept handler for the calendar tip dialog that records calendar agreement globally, enables
 * calendar sync for the given email address, and only then reports true to the optional callback.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class CalendarTipAgree(
    private val email: String,
    private val callback: ((Boolean) -> Unit)?
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user agreed tip dialog, toggle to open")
        PermissionManagerImpl.markCalendarAgreed()
        AppPreferences.setCalendarSyncEnabled(email, true)
        callback?.invoke(true)
    }
}
