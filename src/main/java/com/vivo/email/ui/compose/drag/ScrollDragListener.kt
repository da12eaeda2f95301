/*
 * Drag listener for the compose activity's scroll view. A drop with parsed content is handed to
 * the activity's onReceiveDragContent and the keyboard is hidden. While dragging, positions near
 * the edges scroll by 25 px and consume the event; the middle band is left to the base listener.
 */
package com.vivo.email.ui.compose.drag

import android.view.DragEvent
import android.view.View
import android.widget.ScrollView
import com.vivo.email.ui.compose.EmailComposeActivity
import com.vivo.email.util.ClipDataUtil
import com.vivo.email.util.EmailDragListener

class ScrollDragListener(
    private val targetActivity: EmailComposeActivity,
    private val scrollView: ScrollView
) : EmailDragListener() {

    override fun onDrop(view: View, event: DragEvent): Boolean {
        val result = ClipDataUtil.parseClipData(event.clipData).takeIf { it.hasContent() }
        return if (result != null) {
            result.updateDragEvent(event)
            targetActivity.onReceiveDragContent(result)
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            true
        } else {
            false
        }
    }

    // Scrolls when the drag is in the top or bottom third of the window.
    override fun onDragLocation(view: View, x: Float, y: Float): Boolean {
        val height = targetActivity.window.decorView.height
        // With a decor view height of 900, identify is 300 and identify1 is 600, so y 250 scrolls
        // up, y 700 scrolls down and y 450 goes to the superclass.
        val identify = height / 3
        val identify1 = height * 2 / 3
        return when {
            y.toInt() < identify -> {
                scrollView.scrollBy(0, -25)
                true
            }
            y.toInt() > identify1 -> {
                scrollView.scrollBy(0, 25)
                true
            }
            else -> super.onDragLocation(view, x, y)
        }
    }
}
