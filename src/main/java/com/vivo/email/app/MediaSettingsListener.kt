/*
 * Dialog callback for the media dialog's settings button: it logs and calls impl.openSettings with
 * the activity, reporting no result.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class MediaSettingsListener(
    private val impl: PermissionManagerImpl,
    private val activity: Activity
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "media permission denied not ask, to setting")
        impl.openSettings(activity)
    }
}
