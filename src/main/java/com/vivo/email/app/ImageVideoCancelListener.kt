/*
 * Dialog callback that reports a refused images-and-videos permission as false to onResult, then
 * logs that the user cancelled.
 */
package com.vivo.email.app

import android.content.DialogInterface

import com.android.mail.utils.EmailLog

class ImageVideoCancelListener(
    private val onResult: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        onResult(false)
        EmailLog.e("PermissionManager", "images and videos permission denied not ask, user cancel")
    }
}
