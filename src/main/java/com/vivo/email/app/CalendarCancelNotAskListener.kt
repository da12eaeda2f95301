/*
 * Handles cancelling the dialog shown when calendar permission is denied with no further
 * prompting: it reports false first, then logs.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

/**
 * 日历权限被拒绝且不再询问时，用户取消弹窗的回调。
 */
internal class CalendarCancelNotAskListener(
    private val onResult: (Boolean) -> Unit
) {
    fun onCalendarCancelNotAsk(_dialog: DialogInterface) {
        onResult(false)
        EmailLog.e("PermissionManager", "permission denied not ask , user cancel")
    }
}
