/*
 * Maps a contact permission check result of 1, 2 or 3 onto the next step, like the calendar flow
 * but with a tip that depends on the scene. When granted, old logged-in users without recorded
 * contact agreement see a scene-specific tip, which three first-time scenes let the user silence
 * for good through a per-scene preference, while the contact-list click scene shows it each time.
 * Denials mark agreement, then either re-run the system request with code 1002 after parking
 * onResult on impl, or show a dialog offering the settings page.
 */
package com.vivo.email.app

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

/**
 * 处理联系人权限请求回调序列，根据不同结果执行授权、提示弹窗或跳转设置。
 */
internal class ContactPermissionCallback(
    private val onResult: (Boolean) -> Unit,
    private val scene: PermissionManager.ContactSceneType,
    private val activity: Activity,
    private val impl: PermissionManagerImpl
) {
    fun onContactPermissionResult(requestCode: Int, needPermission: Array<String>) {
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "contact permission granted")
                if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedContact()) {
                    onResult(true)
                    return
                }
                // Any scene not listed hits else, and onResult is not called.
                when (scene) {
                    PermissionManager.ContactSceneType.ENTER_MAIN,
                    PermissionManager.ContactSceneType.CONTACT_LIST_FIRST,
                    PermissionManager.ContactSceneType.WRITE_ADD_CONTACT -> {
                        // Reads the key ContactCancelNoRemindListener writes; the default true
                        // means a scene never cancelled still shows the tip.
                        val key = "key_is_need_show_contact_" + scene
                        if (AppPreferences.getBoolean(key, true)) {
                            val dialog = PermissionDialogUtil.showTipDialog(
                                activity,
                                impl.invokeGetContactTip(activity, scene),
                                ContactCancelNoRemindListener(scene, onResult)::onContactCancelNoRemind,
                                ContactAgreeListener(onResult)::onContactAgreed
                            )
                            impl.invokeShowDialog(activity, dialog)
                        } else {
                            // A silenced scene reports false even though the permission itself is
                            // granted.
                            onResult(false)
                            EmailLog.e("PermissionManager", "not show contact tip again for user")
                        }
                    }

                    // The click scene has no silence option: cancel just reports false, so the tip
                    // returns on the next click.
                    PermissionManager.ContactSceneType.CONTACT_LIST_CLICK -> {
                        val dialog = PermissionDialogUtil.showTipDialog(
                            activity,
                            impl.invokeGetContactTip(activity, scene),
                            ContactCancelListener(onResult)::onContactCancel,
                            ContactAgreeClickListener(onResult)::onContactAgreedClick
                        )
                        impl.invokeShowDialog(activity, dialog)
                    }

                    else -> Unit
                }
            }

            2 -> {
                // Agreement is marked first, so a later grant skips the tip for every scene.
                PermissionManagerImpl.markContactAgreed()
                impl.setTempAction(onResult)
                EmailLog.e("PermissionManager", "contact permission denied, start system request")
                ActivityCompat.requestPermissions(activity, needPermission, 1002)
            }

            3 -> {
                EmailLog.e("PermissionManager", "contact permission denied not ask, show dialog")
                PermissionManagerImpl.markContactAgreed()
                val dialog = PermissionDialogUtil.showPermissionDialog(
                    activity,
                    needPermission,
                    ContactCancelNotAskListener(onResult)::onContactCancelNotAsk,
                    ContactOpenSettingsListener(impl, activity)::onOpenContactSettings
                )
                impl.invokeShowDialog(activity, dialog)
            }
        }
    }
}
