/*
 * Handles drags over the compose text fields. Entering an EditText focuses it and leaving clears
 * that focus. Moving over a BodyView nudges the scroll view. A drop whose parsed clip data has
 * content is passed to the receiver and then hides the soft keyboard.
 */
package com.vivo.email.ui.compose.drag

import android.view.DragEvent
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import com.vivo.email.ui.compose.view.BodyView
import com.vivo.email.util.ClipDataResult
import com.vivo.email.util.ClipDataUtil
import com.vivo.email.util.EmailDragListener
import kotlin.math.abs

class EditTextDragListener(
    private val receiver: OnReceiveContentListener,
    private val scrollView: ScrollView
) : EmailDragListener() {

    /**
     * Y of the last drag position that caused a scroll; the shown code never resets it between
     * drags.
     */
    private var lastDragY = 0.0f

    override fun onDrop(view: View, event: DragEvent): Boolean {
        // Clip data without content becomes null, so the drop reports false (not consumed).
        val result = ClipDataUtil.parseClipData(event.clipData).takeIf { it.hasContent() }
        return if (result != null) {
            result.updateDragEvent(event)
            receiver.onReceiveDragContent(result)
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            true
        } else {
            false
        }
    }

    override fun onDragEntered(view: View, event: DragEvent): Boolean {
        if (view is EditText) {
            view.requestFocus()
        }
        return super.onDragEntered(view, event)
    }

    override fun onDragExited(view: View, event: DragEvent): Boolean {
        if (view is EditText) {
            view.clearFocus()
        }
        return super.onDragExited(view, event)
    }

    override fun onDragLocation(view: View, x: Float, y: Float): Boolean {
        if (view is BodyView) {
            // Scrolls 10 px only once y has moved more than 15 px since the last scroll; e.g. with
            // lastDragY 100, y 120 scrolls down while y 110 does nothing.
            if (abs(y - lastDragY) > 15) {
                if (y > lastDragY) {
                    scrollView.scrollBy(0, 10)
                } else {
                    scrollView.scrollBy(0, -10)
                }
                lastDragY = y
            }
        }
        return super.onDragLocation(view, x, y)
    }

    interface OnReceiveContentListener {
        fun onReceiveDragContent(result: ClipDataResult)
    }
}
