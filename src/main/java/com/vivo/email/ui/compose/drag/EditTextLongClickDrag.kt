/*
 * Starts a text drag when the user long-presses the compose body while text is selected. The body
 * is made long-clickable when this listener is built, so long presses reach it.
 */
package com.vivo.email.ui.compose.drag

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.view.View
import com.android.mail.compose.BodyView
import com.vivo.email.drag.startDragText

class EditTextLongClickDrag(private val bodyView: BodyView) : View.OnLongClickListener {
    init {
        bodyView.isLongClickable = true
    }

    override fun onLongClick(v: View): Boolean {
        val startIndex = bodyView.selectionStart
        val endIndex = bodyView.selectionEnd
        val context: Context = bodyView.context
        // An empty selection or a context that is not an Activity returns false, so the long press
        // is left unhandled.
        return if (startIndex == endIndex || context !is Activity) {
            false
        } else {
            val editableText: Editable = bodyView.editableText
            // Ordering the bounds with min and max matters because selectionStart is larger than
            // selectionEnd when the selection was made backwards.
            val dragText = editableText.subSequence(minOf(startIndex, endIndex), maxOf(startIndex, endIndex)).toString()
            startDragText(context, dragText)
        }
    }
}
