/*
 * Handles the outcome of a phone permission check, with an extra agreement step tied to
 * PermissionManagerImpl's static flags. When the permission is granted, the result is true at once
 * unless an old user is logged in and has not agreed. In that case, scenes ENTER_MAIN and
 * AUTHORIZATION_CODE show a tip dialog whose agree and cancel listeners report the result. Both
 * denial branches mark the agreement first. They then either start a system request or show the
 * settings dialog.
 */
package com.vivo.email.app

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

class PhonePermissionCallback(
    private val onResult: (Boolean) -> Unit,
    private val sceneType: PermissionManager.PhoneSceneType,
    private val activity: Activity,
    private val impl: PermissionManagerImpl
) : (Int, Array<String>) -> Unit {
    override fun invoke(requestCode: Int, needPermission: Array<String>) {
        // 1: granted, 2: denied but may be asked again, 3: denied and not to be asked again
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "phone permission granted")
                // Example: a user who is not an old logged-in user, or one who already agreed,
                // skips the tip and gets true here.
                if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedPhone()) {
                    onResult(true)
                    return
                }
                // Only these two scenes show the tip; any other scene gets the result at once.
                when (sceneType) {
                    PermissionManager.PhoneSceneType.ENTER_MAIN,
                    PermissionManager.PhoneSceneType.AUTHORIZATION_CODE -> {
                        PermissionDialogUtil.buildPhoneTipDialog(
                            activity,
                            impl.invokeGetPhoneTip(activity, sceneType),
                            PhoneCancelListener(onResult),
                            PhoneAgreeListener(onResult)
                        ).also { impl.invokeShowDialog(activity, it) }
                    }
                    else -> onResult(true)
                }
            }
            2 -> {
                PermissionManagerImpl.markPhoneAgreed()
                impl.tempAction = onResult
                EmailLog.e("PermissionManager", "permission denied, start system request")
                ActivityCompat.requestPermissions(
                    activity,
                    needPermission,
                    if (sceneType == PermissionManager.PhoneSceneType.ENTER_MAIN)
                        10081
                    else 10082
                )
            }
            3 -> {
                EmailLog.e("PermissionManager", "permission denied not ask, show dialog")
                PermissionManagerImpl.markPhoneAgreed()
                PermissionDialogUtil.buildPhonePermissionDialog(
                    activity,
                    needPermission,
                    PhoneDenyCancelListener(onResult),
                    PhoneSettingsListener(impl, activity),
                    sceneType
                ).also { impl.invokeShowDialog(activity, it) }
            }
        }
    }
}
