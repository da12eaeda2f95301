/*
 * Base drag listener whose final onDrag forwards every event first to an optional
 * OnDragStateListener, then to one overridable hook per drag action, and returns that hook's
 * result. The default hooks accept entering, exiting, location and ending. onDragStarted also
 * hides the soft keyboard.
 */
package com.vivo.email.util

import android.content.Context
import android.view.DragEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.android.email.EmailApplication

open class EmailDragListener : View.OnDragListener {

    protected val inputManager: InputMethodManager? by lazy {
        EmailApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    /**
     * The keyboard is hidden using the window token of the view receiving the event. Returning
     * false, as happens for a clip description with zero MIME types, means the view takes no
     * further part in that drag.
     */
    protected open fun onDragStarted(v: View, event: DragEvent): Boolean {
        inputManager?.hideSoftInputFromWindow(v.windowToken, 0)
        return event.clipDescription.mimeTypeCount != 0
    }

    protected open fun onDragEntered(v: View, event: DragEvent): Boolean {
        return true
    }

    protected open fun onDragEnded(v: View, event: DragEvent): Boolean {
        return true
    }

    protected open fun onDrop(v: View, event: DragEvent): Boolean {
        throw NullPointerException()
    }

    protected open fun onDragExited(v: View, event: DragEvent): Boolean {
        return true
    }

    open fun onDragLocation(v: View, x: Float, y: Float): Boolean {
        return true
    }

    private var selectedListener : OnDragStateListener? = null

    fun setOnDragStateListener(listener: OnDragStateListener) {
        selectedListener = listener
    }

    final override fun onDrag(v: View, event: DragEvent): Boolean {
        // The state listener sees every action before the handlers below run.
        selectedListener?.onDragStateChanged(v, event)
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> onDragStarted(v, event)
            DragEvent.ACTION_DROP -> onDrop(v, event)
            DragEvent.ACTION_DRAG_ENDED -> onDragEnded(v, event)
            DragEvent.ACTION_DRAG_ENTERED -> onDragEntered(v, event)
            DragEvent.ACTION_DRAG_EXITED -> onDragExited(v, event)
            // Location events pass only the coordinates, so overrides of onDragLocation cannot see
            // the event itself. Unknown actions yield false.
            DragEvent.ACTION_DRAG_LOCATION -> onDragLocation(v, event.x, event.y)
            else -> false
        }
    }

    interface OnDragStateListener {
        fun onDragStateChanged(v: View, event: DragEvent)
    }
}
