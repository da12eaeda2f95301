/*
 * Cancel handler for the storage tip dialog that logs and then reports false to the non-null
 * callback, storing nothing.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class StorageDialogCancel(
    private val callback: (Boolean) -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        EmailLog.e("PermissionManager", "user canceled storage permission")
        callback(false)
    }
}
