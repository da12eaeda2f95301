/*
 * Dialog builder that remembers the cancelable flag and, while that flag is true, also makes the
 * created dialog cancel on outside touch.
 */
package com.vivo.email.dialog

import android.app.AlertDialog
import android.content.Context

class VigourBuilder(context: Context?, theme: Int) : AlertDialog.Builder(context, theme) {
    /**
     * Defaults to true, so dialogs from builders that never call setCancelable also cancel on
     * outside touch.
     */
    private var cancelable = true

    override fun setCancelable(cancelable: Boolean): AlertDialog.Builder {
        this.cancelable = cancelable
        return super.setCancelable(cancelable)
    }

    override fun create(): AlertDialog {
        return super.create().apply {
            if (cancelable) {
                setCanceledOnTouchOutside(true)
            }
        }
    }
}
