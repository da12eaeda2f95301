/*
 * Holds the mode of a delete-confirmation dialog, either one item or a count of several, and
 * rewrites the dialog's title and message whenever the mode changes. Callers assign dialog and
 * then call setSingleItem or setMultiCount. Each setter stores its fields before refreshing, so
 * the texts always reflect the new mode.
 */
package com.vivo.email.eml

import android.app.AlertDialog
import android.content.Context
import com.vivo.email.R

class DeleteEnsureDialogAttrs {
    var multi: Boolean = true
        private set
    var singleItem: Int = -1
        private set
    private var count: Int = 0
    lateinit var dialog: AlertDialog

    fun setSingleItem(item: Int) {
        multi = false
        singleItem = item
        refreshDialog()
    }

    fun setMultiCount(multiCount: Int) {
        multi = true
        count = multiCount
        refreshDialog()
    }

    private fun refreshDialog() {
        // A setter called before dialog is assigned only records the state, and the texts are
        // applied at the next setter call.
        if (!this::dialog.isInitialized) {
            return
        }
        // A dialog already on screen is dismissed and shown again with the new texts, and one that
        // is not showing gets shown.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        val context = dialog.context
        val (title, msg) = buildTexts(context)
        dialog.setTitle(title)
        dialog.setMessage(msg)
        dialog.show()
    }

    private fun buildTexts(context: Context): Pair<String, String> {
        val title: String
        val msg: String
        if (multi) {
            // For example, setMultiCount(3) passes "3" as the format argument to both the title
            // string and the message string.
            title = context.getString(R.string.title_delete_eml_multi, count.toString())
            msg = context.getString(R.string.msg_delete_eml_multi, count.toString())
        } else {
            title = context.getString(R.string.title_delete_eml_single)
            msg = context.getString(R.string.msg_delete_eml_single)
        }
        return Pair(title, msg)
    }
}
