/*
 * Dialog handler that logs the choice and hands the held activity to the manager's
 * openAppSettings; it never calls any result callback, so the caller gets no true or false from
 * this path.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class CalendarDialogOpenSettings(
    private val manager: PermissionManagerImpl,
    private val activity: Activity
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "permission denied not ask, to setting")
        manager.openAppSettings(activity)
    }
}
