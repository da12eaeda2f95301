/*
 * Dialog callback for a settings button: it logs, passes the activity to impl.openSettings and
 * reports no result.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class SmsSettingsListener(
    private val impl: PermissionManagerImpl,
    private val activity: Activity
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "permission denied not ask, to setting")
        impl.openSettings(activity)
    }
}
