/*
 * Handles the outcome of a phone permission check for the authorization-code scene, choosing a
 * path by the state number described at invoke. On grant it either reports true at once or, for a
 * logged-in old user who has not yet agreed, shows a tip dialog whose listeners are handed the
 * callback. Permanent denial shows a denied dialog that offers the app settings, and plain denial
 * stores the callback in the manager and asks the system again with request code 10082. States
 * other than 1, 2 and 3 do nothing, so the callback is never called.
 */
package com.vivo.email.app

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.android.mail.utils.EmailLog

internal class PhoneSendSmsPermissionCallback(
    private val callback: (Boolean) -> Unit,
    private val activity: Activity,
    private val manager: PermissionManagerImpl
) : (Int, Array<out String>) -> Unit {

    // state: 1 已授权，2 被拒绝，3 被拒绝且不再询问
    override fun invoke(state: Int, needPermission: Array<out String>) {
        when (state) {
            1 -> {
                EmailLog.e("PermissionManager", "phone permission granted")
                // The tip appears only when both conditions hold: a new user, or an old user who
                // has already agreed, gets true immediately.
                if (PermissionManagerImpl.isOldUserLoggedIn() && !PermissionManagerImpl.hasAgreedPhone()) {
                    val message = manager.invokeGetPhoneTip(activity, PermissionManager.PhoneSceneType.AUTHORIZATION_CODE)
                    val dialog = PermissionDialogUtil.showPermissionTipDialog(
                        activity, message,
                        SmsCancelListener(callback),
                        SmsAgreeListener(callback)
                    )
                    manager.invokeShowDialog(activity, dialog)
                } else {
                    callback(true)
                }
            }
            3 -> {
                EmailLog.e("PermissionManager", "permission denied not ask, show dialog")
                PermissionManagerImpl.markPhoneAgreed()

                val dialog = PermissionDialogUtil.showPhoneDeniedDialog(
                    activity, needPermission,
                    SmsDenyCancelListener(callback),
                    SmsSettingsListener(manager, activity),
                    PermissionManager.PhoneSceneType.AUTHORIZATION_CODE
                )

                manager.invokeShowDialog(activity, dialog)
            }
            2 -> {
                PermissionManagerImpl.markPhoneAgreed()
                manager.setTempAction(callback)
                EmailLog.e("PermissionManager", "permission denied, start system request")

                ActivityCompat.requestPermissions(
                    activity,
                    needPermission,
                    10082
                )
            }
        }
    }
}
