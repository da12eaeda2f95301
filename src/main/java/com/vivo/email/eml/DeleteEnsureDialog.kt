/*
 * Holds the state for a delete-confirmation prompt about either one item at a position or a count
 * of items, and reshows an AlertDialog that is assigned from outside with matching text.
 * showSingle and showMultiple set the mode, then call show, which rebuilds the title and message
 * through showText each time.
 */
package com.vivo.email.eml

import android.app.AlertDialog
import android.content.Context

import com.vivo.email.R

class DeleteEnsureDialog {

    private var count = 0
    /**
     * Must be assigned before showSingle or showMultiple. Until then, show does nothing and only
     * the mode fields change.
     */
    lateinit var dialog: AlertDialog

    var multiple = true
        private set

    var position = -1
        private set

    fun showSingle(position: Int) {
        multiple = false
        this.position = position
        show()
    }

    fun showMultiple(count: Int) {
        multiple = true
        this.count = count
        show()
    }

    private fun show() {
        if (this::dialog.isInitialized) {
            dialog.apply {
                if (isShowing) dismiss()
                // Text is recomputed on every show. A dialog shown after showMultiple(3) and then
                // showSingle(0) switches from the counted strings to the single ones.
                val (title, message) = showText(context)
                setTitle(title)
                setMessage(message)
                show()
            }
        }
    }

    private fun showText(context: Context): Pair<String, String> {
        return if (multiple) {
            context.getString(R.string.title_delete_eml_multi, count.toString()) to
                context.getString(R.string.msg_delete_eml_multi, count.toString())
        } else {
            context.getString(R.string.title_delete_eml_single) to
                context.getString(R.string.msg_delete_eml_single)
        }
    }
}
