/*
 * Handles cancel on a first-time contact tip by turning off that scene's tip preference and
 * reporting false.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户取消联系人权限请求，并在该场景下不再显示权限提示。
 */
internal class ContactCancelNoRemindListener(
    private val scene: PermissionManager.ContactSceneType,
    private val onResult: (Boolean) -> Unit
) {
    fun onContactCancelNoRemind(_dialog: DialogInterface) {
        // The key must equal the one ContactPermissionCallback checks, so this scene's tip is
        // skipped afterwards.
        AppPreferences.putBoolean("key_is_need_show_contact_" + scene, false)
        EmailLog.e("PermissionManager", "user canceled contact permission, and not show again")
        onResult(false)
    }
}
