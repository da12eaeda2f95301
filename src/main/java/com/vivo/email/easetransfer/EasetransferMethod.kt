/*
 * Forwards a provider call through the context's ContentResolver, passing the bundle's
 * main_invoke_arg string as the call argument.
 */
package com.vivo.email.easetransfer

import android.content.Context
import android.net.Uri
import android.os.Bundle

object EasetransferMethod {

    const val RESTORE = "easetransfer_restore"

    const val RESTORE_NOTIFY = "easetransfer_notify_account"

    @JvmStatic
    operator fun invoke(context: Context, uri: Uri, method: String, bundle: Bundle?): Bundle? {
        val arg = bundle?.getString("main_invoke_arg")
        val contentResolver = context.contentResolver
        // Removing the key keeps the argument out of the extras bundle; a null bundle gives a null
        // argument.
        bundle?.remove("main_invoke_arg")
        return contentResolver.call(uri, method, arg, bundle)
    }
}
