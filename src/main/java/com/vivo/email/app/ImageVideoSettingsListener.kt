/*
 * Dialog callback for the settings button: it logs, then passes the activity to impl.openSettings,
 * without calling any result callback.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class ImageVideoSettingsListener(
    private val impl: PermissionManagerImpl,
    private val activity: Activity
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "images and videos permission denied not ask, to setting")
        impl.openSettings(activity)
    }
}
