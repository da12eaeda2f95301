/*
 * Reacts to a permission check result for the contact-sync switch of one email account. When
 * permission is granted, it turns sync off if it was on. Otherwise it turns sync on directly, or
 * first shows a contact tip dialog to an old user who has not yet agreed. A denial either starts a
 * system request, leaving the email and callback on the manager, or shows a denied dialog with the
 * contact-sync listeners.
 */
package com.vivo.email.app

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.android.mail.utils.EmailLog
import com.vivo.email.R

internal class ToggleContactSyncSwitchCallback(
    private val email: String,
    private val callback: ((Boolean) -> Unit)?,
    private val activity: Activity,
    private val manager: PermissionManagerImpl
) : (Int, Array<String>) -> Unit {
    override fun invoke(result: Int, needPermission: Array<String>) {
        when (result) {
            1 -> {
                // An enabled switch is always turned off without any further prompt.
                if (AppPreferences.isContactSyncEnabled(email)) {
                    EmailLog.e("PermissionManager", "permission granted, toggle to closed")
                    AppPreferences.setContactSyncEnabled(email, false)
                    callback?.invoke(true)
                    return
                }
                // Only a logged-in old user who has not yet agreed reaches the tip dialog below.
                // Its cancel and agree handlers receive the same callback and email.
                if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedContact()) {
                    EmailLog.e("PermissionManager", "permission granted, toggle to opened")
                    AppPreferences.setContactSyncEnabled(email, true)
                    callback?.invoke(true)
                    return
                }
                EmailLog.e("PermissionManager", "permission granted, start show contact sync tip dialog")
                val dialog = PermissionDialogUtil.showContactTipDialog(
                    activity,
                    activity.getString(R.string.general_permission_syn_contacts),
                    ContactTipCancel(callback),
                    ContactTipAgree(email, callback)
                )
                manager.invokeShowDialog(activity, dialog)
            }

            2 -> {
                EmailLog.e("PermissionManager", "permission denied, start system request")
                // Both denial branches mark agreement before the user answers the request or the
                // dialog.
                PermissionManagerImpl.markContactAgreed()
                manager.pendingEmail = email
                manager.tempAction = callback
                // The callback is not called here; it waits on the manager as tempAction, with
                // pendingEmail naming the account.
                ActivityCompat.requestPermissions(activity, needPermission, 0x3ed)
            }

            3 -> {
                PermissionManagerImpl.markContactAgreed()
                val dialog = PermissionDialogUtil.showPermissionDeniedDialog(
                    activity,
                    needPermission,
                    ContactSyncDeniedListener(callback),
                    ContactSyncSettingsListener(manager, activity)
                )
                manager.invokeShowDialog(activity, dialog)
            }
        }
    }
}
