/*
 * Dialog callback that passes false to onResult when a media permission dialog is cancelled, then
 * logs it.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class MediaCancelListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        onResult(false)
        EmailLog.e("PermissionManager", "media permission denied not ask, user cancel")
    }
}
