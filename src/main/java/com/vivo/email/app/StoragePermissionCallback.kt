/*
 * Routes the result of a storage permission check for one storage scene, choosing a path by the
 * state number described at invoke. On grant it reports true at once, unless an old logged-in user
 * has neither the general storage flag nor agreement for this scene; in that case a tip dialog is
 * shown, wired to StorageDialogCancel and StorageDialogAgree. Permanent denial sets the general
 * flag and shows a denied dialog with StorageDialogDismissed and StorageDialogOpenSettings. Plain
 * denial sets the flag, stores the callback in the manager and asks the system again with request
 * code 1007.
 */
package com.vivo.email.app

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.android.mail.utils.EmailLog

internal class StoragePermissionCallback(
    private val callback: (Boolean) -> Unit,
    private val sceneType: PermissionManager.StorageSceneType,
    private val activity: Activity,
    private val manager: PermissionManagerImpl
) : (Int, Array<out String>) -> Unit {

    // state: 1 已授权，2 被拒绝，3 被拒绝且不再询问
    override fun invoke(state: Int, needPermission: Array<out String>) {
        when (state) {
            1 -> {
                EmailLog.e("PermissionManager", "storage permission granted")
                // For example, a new user passes the first test, and an old user passes if either
                // stored agreement is set.
                if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedStorageFlag() ||
                    PermissionManagerImpl.hasAgreedStorageForType(sceneType)) {
                    callback(true)
                    return
                }

                // Only these three scenes show a tip; any other scene shows nothing and leaves the
                // callback uncalled.
                when (sceneType) {
                    PermissionManager.StorageSceneType.DOWNLOAD_ATTACHMENT,
                    PermissionManager.StorageSceneType.ADD_ATTACHMENT,
                    PermissionManager.StorageSceneType.EDIT_AVATAR -> {
                        val message = manager.invokeGetStorageTip(activity, sceneType)
                        val dialog = PermissionDialogUtil.showPermissionTipDialog(
                            activity, message,
                            StorageDialogCancel(callback),
                            StorageDialogAgree(sceneType, callback)
                        )
                        manager.invokeShowDialog(activity, dialog)
                    }
                    else -> {
                    }
                }
            }

            3 -> {
                EmailLog.e("PermissionManager", "storage permission denied not ask, show dialog")
                PermissionManagerImpl.markStorageAgreedFlag()

                val dialog = PermissionDialogUtil.showPermissionDeniedDialog(
                    activity, needPermission,
                    StorageDialogDismissed(callback),
                    StorageDialogOpenSettings(manager, activity)
                )

                manager.invokeShowDialog(activity, dialog)
            }
            2 -> {
                PermissionManagerImpl.markStorageAgreedFlag()
                manager.setTempAction(callback)
                EmailLog.e("PermissionManager", "storage permission denied, start system request")

                ActivityCompat.requestPermissions(
                    activity,
                    needPermission,
                    1007
                )
            }
        }
    }
}
