/*
 * Handles the settings button of the contact-sync denied dialog by logging it and asking the
 * manager to show its basic permission-denied dialog for the activity.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class ContactSyncSettingsListener(
    private val manager: PermissionManagerImpl,
    private val activity: Activity
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "permission denied not ask, to setting")
        manager.invokeShowBasicPermissionDeniedDialog(activity)
    }
}
