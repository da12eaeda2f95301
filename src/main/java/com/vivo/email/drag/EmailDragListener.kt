/*
 * Routes each DragEvent to one hook per action. onDrag is final, so subclasses change the behavior
 * only by overriding the hooks, and any action not listed returns false. By default only the start
 * hook does any work: it hides the soft keyboard and accepts the drag when the clip description
 * has at least one MIME type, while every other hook declines.
 */
package com.vivo.email.drag

import android.content.Context
import android.view.DragEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.ui.compose.EmailComposeActivity

/**
 * 拖拽监听
 *
 */
open class EmailDragListener : View.OnDragListener {
    /**
     * Resolved lazily from the application context; it is null when the service is not an
     * InputMethodManager, so callers must use safe calls.
     */
    private val mInputManager: InputMethodManager? by lazy {
        val imm = EmailApplication.CONTEXT.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as? InputMethodManager)
    }


    final override fun onDrag(view: View, event: DragEvent): Boolean {
        EmailLog.d(EmailComposeActivity.LOG_TAG, "AttachmentDragListener  onDrag ${event.action}")
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> onDragStarted(view, event)
            DragEvent.ACTION_DRAG_ENTERED -> onDragEntered(view, event)
            // Unlike the other hooks, this one gets only the coordinates, and it is public.
            DragEvent.ACTION_DRAG_LOCATION -> onDragLocation(view, event.x, event.y)
            DragEvent.ACTION_DRAG_EXITED -> onDragExited(view, event)
            DragEvent.ACTION_DROP -> onDrop(view, event)
            DragEvent.ACTION_DRAG_ENDED -> onDragEnded(view, event)
            else -> false
        }
    }

    protected open fun onDragStarted(view: View, event: DragEvent): Boolean {
        // 拖拽开始，隐藏软键盘
        mInputManager?.hideSoftInputFromWindow(view.windowToken, 0)
        val clipDescription = event.clipDescription
        // Returning false here tells the platform that this view wants no further events for the
        // current drag.
        return clipDescription.mimeTypeCount != 0
    }

    protected fun getInputManager(): InputMethodManager? {
        return mInputManager
    }

    protected open fun onDragEntered(view: View, event: DragEvent): Boolean {
        return false
    }

    open fun onDragLocation(view: View, x: Float, y: Float): Boolean {
        return false
    }

    protected open fun onDragExited(view: View, event: DragEvent): Boolean {
        return false
    }

    protected open fun onDrop(view: View, event: DragEvent): Boolean{
        return false
    }

    protected open fun onDragEnded(view: View, event: DragEvent): Boolean{
        return false
    }
}
