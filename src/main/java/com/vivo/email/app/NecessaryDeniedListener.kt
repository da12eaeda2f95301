/*
 * Handles cancellation of the necessary-permission denied dialog by always passing false to the
 * required callback and then logging it.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class NecessaryDeniedListener(
    private val callback: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        callback.invoke(false)
        EmailLog.e("PermissionManager", "necessary permissions denied not ask, user canceled.")
    }
}
