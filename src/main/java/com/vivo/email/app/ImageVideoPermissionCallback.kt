/*
 * Routes the outcome of an images-and-videos permission check to the caller. Code 1 reports true
 * at once, code 2 starts a system permission request with code 1008, and code 3 shows a dialog
 * that offers the system settings. Only branch 1 calls onResult directly. In branch 2 onResult is
 * left in impl.tempAction, and in branch 3 it goes to the dialog's cancel listener. Any other code
 * matches no branch, so nothing is reported.
 */
package com.vivo.email.app

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

class ImageVideoPermissionCallback(
    private val onResult: (Boolean) -> Unit,
    private val impl: PermissionManagerImpl,
    private val activity: Activity
) : (Int, Array<String>) -> Unit {
    override fun invoke(requestCode: Int, needPermission: Array<String>) {
        // 1: granted, 2: denied but may be asked again, 3: denied and not to be asked again
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "images and videos permission granted")
                onResult(true)
            }
            2 -> {
                // This branch never calls onResult itself, so it is handed to impl.tempAction
                // before the request starts.
                impl.tempAction = onResult
                EmailLog.e(
                    "PermissionManager",
                    "images and videos permission denied, start system request"
                )
                ActivityCompat.requestPermissions(
                    activity,
                    needPermission,
                    1008
                )
            }
            3 -> {
                EmailLog.e(
                    "PermissionManager",
                    "images and videos permission denied not ask, show dialog"
                )
                PermissionDialogUtil.buildMediaPermissionDialog(
                    activity,
                    needPermission,
                    ImageVideoCancelListener(onResult),
                    ImageVideoSettingsListener(impl, activity)
                ).also { impl.invokeShowDialog(activity, it) }
            }
        }
    }
}
