/*
 * Dialog handler for the storage denied dialog that logs and passes the held activity to the
 * manager's openAppSettings; it never calls a result callback, so the caller receives no true or
 * false here.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class StorageDialogOpenSettings(
    private val manager: PermissionManagerImpl,
    private val activity: Activity
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "storage permission denied not ask, to setting")
        manager.openAppSettings(activity)
    }
}
