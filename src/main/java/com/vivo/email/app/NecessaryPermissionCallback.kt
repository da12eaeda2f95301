/*
 * Reacts to a check result for the necessary permissions with one of three actions and ignores any
 * other result code. On code 1 it reports success, on code 2 it clears any pending manager action
 * and asks the system again, and on code 3 it shows a denied dialog. That dialog's buttons lead to
 * NecessaryDeniedListener and NecessarySettingsListener, which share the same callback, manager
 * and activity.
 */
package com.vivo.email.app

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.android.mail.utils.EmailLog

internal class NecessaryPermissionCallback(
    private val callback: (Boolean) -> Unit,
    private val manager: PermissionManagerImpl,
    private val activity: Activity
) : (Int, Array<String>) -> Unit {
    override fun invoke(result: Int, needPermission: Array<String>) {
        when (result) {
            1 -> {
                EmailLog.e("PermissionManager", "necessary permissions granted.")
                // When an old user is logged in, this branch does not call the callback at all.
                if (!PermissionManagerImpl.isOldUserLoggedIn()) {
                    callback.invoke(true)
                }
            }

            2 -> {
                // Any action the manager is still holding receives false before the new system
                // request starts.
                manager.tempAction?.invoke(false)
                EmailLog.e("PermissionManager", "necessary permissions denied, start system request.")
                ActivityCompat.requestPermissions(activity, needPermission, 0x3f3)
            }

            3 -> {
                EmailLog.e("PermissionManager", "necessary permissions denied not ask, show dialog.")
                // The manager shows the dialog built here, so it is the manager that tracks it.
                val dialog = PermissionDialogUtil.showPermissionDeniedDialog(
                    activity,
                    needPermission,
                    NecessaryDeniedListener(callback),
                    NecessarySettingsListener(manager, activity)
                )
                manager.invokeShowDialog(activity, dialog)
            }
        }
    }
}
