/*
 * Accept handler for the storage tip dialog that marks storage agreement for its scene type, logs,
 * and then reports true to the non-null callback.
 */
package com.vivo.email.app

import android.content.DialogInterface
import com.android.mail.utils.EmailLog

internal class StorageDialogAgree(
    private val sceneType: PermissionManager.StorageSceneType,
    private val callback: (Boolean) -> Unit
) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        PermissionManagerImpl.markStorageAgreedForType(sceneType)
        EmailLog.e("PermissionManager", "user agreed storage permission")

        callback(true)
    }
}
