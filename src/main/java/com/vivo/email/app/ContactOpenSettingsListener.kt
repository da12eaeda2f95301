/*
 * Handles the settings button of the contact denied-without-prompt dialog by asking the held
 * PermissionManagerImpl to open permission settings for the activity; the result callback is not
 * called.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户选择联系人权限被永久拒绝后，点击跳转设置页的回调。
 */
internal class ContactOpenSettingsListener(
    private val impl: PermissionManagerImpl,
    private val activity: Activity
) {
    fun onOpenContactSettings(_dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "contact permission denied not ask, to setting")
        impl.openPermissionSettings(activity)
    }
}
