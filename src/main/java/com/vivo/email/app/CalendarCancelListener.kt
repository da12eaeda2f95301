/*
 * Handles the cancel button of the calendar tip dialog by logging and passing false to the result
 * callback, recording no flag.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户取消日历权限请求。
 */
internal class CalendarCancelListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onCalendarCancel(_dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user canceled  calendar permission")
        onResult(false)
    }
}
