/*
 * Cancel handler that logs first and then reports false to the optional callback; when the
 * callback is null it only logs.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class ExchangePermissionDeniedDialogCancel(
    private val callback: ((Boolean) -> Unit)?
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", " user cancel")
        callback?.invoke(false)
    }
}
