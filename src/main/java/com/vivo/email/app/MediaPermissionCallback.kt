/*
 * Handles media permissions in the same three ways as images and videos. Code 1 reports true, code
 * 2 keeps onResult in impl.tempAction and launches a system request with code 1009, and code 3
 * builds the media dialog. That dialog reports false on cancel and opens settings from its other
 * button.
 */
package com.vivo.email.app

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

class MediaPermissionCallback(
    private val onResult: (Boolean) -> Unit,
    private val impl: PermissionManagerImpl,
    private val activity: Activity
) : (Int, Array<String>) -> Unit {
    override fun invoke(requestCode: Int, needPermission: Array<String>) {
        // 1: granted, 2: denied but may be asked again, 3: denied and not to be asked again
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "media permission granted")
                onResult(true)
            }
            2 -> {
                // This branch does not call onResult, so it is stored on impl first.
                impl.tempAction = onResult
                EmailLog.e("PermissionManager", "media permission denied, start system request")
                ActivityCompat.requestPermissions(
                    activity,
                    needPermission,
                    1009
                )
            }
            3 -> {
                EmailLog.e("PermissionManager", "media permission denied not ask, show dialog")
                // This is the same builder the images-and-videos flow uses; only the listeners
                // passed in differ.
                PermissionDialogUtil.buildMediaPermissionDialog(
                    activity,
                    needPermission,
                    MediaCancelListener(onResult),
                    MediaSettingsListener(impl, activity)
                ).also { impl.invokeShowDialog(activity, it) }
            }
        }
    }
}
