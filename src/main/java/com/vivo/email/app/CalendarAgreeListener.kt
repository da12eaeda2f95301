/*
 * Records that the user agreed to the calendar tip through
 * PermissionManagerImpl.markCalendarAgreed, then passes true to the stored result callback.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 用户同意日历权限请求后的回调。
 */
internal class CalendarAgreeListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onCalendarAgreed(_dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user agreed  calendar permission")
        PermissionManagerImpl.markCalendarAgreed()
        onResult(true)
    }
}
