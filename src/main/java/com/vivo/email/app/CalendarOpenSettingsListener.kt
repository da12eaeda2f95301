/*
 * Handles the settings button of the calendar denied-without-prompt dialog by asking the held
 * PermissionManagerImpl to open permission settings for the held activity; no result callback is
 * called.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户选择日历权限被拒绝且不再询问，点击跳转设置页面后的回调。
 */
internal class CalendarOpenSettingsListener(private val impl: PermissionManagerImpl, private val activity: Activity) {
    fun onOpenCalendarSettings(_dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "permission denied not ask , to setting")
        impl.openPermissionSettings(activity)
    }
}
