/*
 * Keeps the To, Cc and Bcc recipient fields of the compose screen in step with focus, the soft
 * keyboard and the enclosing scroll view. initialize must run first: it points each field back at
 * this manager, looks up the body, subject and wrapper views, and registers a keyboard listener.
 * Focus changes call onFocusChanged, which expands or shrinks the fields and, while the keyboard
 * is up, schedules a delayed scroll that keeps the cursor above the bottom margin. A
 * keyboard-shown event records the keyboard's state and height and schedules the same scroll for
 * the focused field; release tears the listener and fields down.
 */
package com.vivo.ex.chips

import android.app.Activity
import android.text.Selection
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.util.InputControl
import com.vivo.email.utils.SoftKeyBoardListener
import com.vivo.email.view.MyScrollView
import com.vivo.library.coroutinex.jvm.MainDispatcher
import java.lang.ref.WeakReference

class RecipientEditManager {
    /**
     * Chooses the mode of updateRecipientFieldsState: when true all three fields expand or shrink
     * together on group focus, otherwise only To follows its own focus.
     */
    private var expanded = false
    private lateinit var mTo: RecipientEditTextView
    private lateinit var mCc: RecipientEditTextView
    private lateinit var mBcc: RecipientEditTextView
    private lateinit var mActivity: Activity
    private lateinit var mBodyView: EditText
    private lateinit var subjectView: View
    private lateinit var contentLayout: LinearLayout
    private lateinit var mScrollView: MyScrollView
    private lateinit var recipientsWrapper: View
    /**
     * Written by the keyboard listener; onFocusChanged scrolls to the cursor only while this is
     * true.
     */
    private var keyboardShown = false
    private var keyboardHeight = 0
    private var bodyPaddingBottom = 0

    private var softKeyBoardListener: SoftKeyBoardListener? = null
    private var keyBoardListener: MOnSoftKeyBoardChangeListener? = null

    /**
     * Remember the state last applied to each field, so expand or shrink runs only on a change;
     * starting at true makes the first unfocused update shrink the field.
     */
    private var toExpanded = true
    private var ccExpanded = true
    private var bccExpanded = true

    fun initialize(activity: Activity, scrollView: MyScrollView, to: RecipientEditTextView, cc: RecipientEditTextView, bcc: RecipientEditTextView) {
        mActivity = activity
        mScrollView = scrollView
        mTo = to
        mCc = cc
        mBcc = bcc
        mTo.setRecipientEditManager(this)
        mCc.setRecipientEditManager(this)
        mBcc.setRecipientEditManager(this)
        mBodyView = mActivity.findViewById(R.id.body)!!
        contentLayout = mActivity.findViewById(R.id.content)!!
        subjectView = mActivity.findViewById(R.id.subject_content)!!
        recipientsWrapper = mActivity.findViewById(R.id.compose_recipients_wrapper)!!
        bodyPaddingBottom = mActivity.resources.getDimension(R.dimen.compose_body_edit_padding_bottom).toInt()
        // The listener keeps only weak references, so registering it does not hold this manager or
        // the activity in memory.
        keyBoardListener = MOnSoftKeyBoardChangeListener(this, activity)
        softKeyBoardListener = InputControl.createSoftKeyBoardListener(keyBoardListener!!)
    }

    /**
     * Refreshes the expand state before anything else; a view id other than the three fields takes
     * no scroll.
     */
    fun onFocusChanged(view: View, hasFocus: Boolean) {
        updateRecipientFieldsState()
        if (keyboardShown && hasFocus) {
            when (view.id) {
                R.id.to -> postScrollToCursor(mTo)
                R.id.cc -> postScrollToCursor(mCc)
                R.id.bcc -> postScrollToCursor(mBcc)
            }
        }
    }

    /**
     * Scrolls by the height change so a focused field that grows keeps its lower edge in view,
     * e.g. from 120 to 180 px scrolls down 60, and shrinking scrolls back up; calls before
     * initialize are ignored.
     */
    fun onSizeChanged(view: View, h: Int, old: Int) {
        if (::mScrollView.isInitialized && view.isFocused) {
            EmailLog.e("RecipientEditManager", "onSizeChanged mScrollView.smoothScrollBy h:$h")
            mScrollView.smoothScrollBy(0, h - old)
        }
    }

    /**
     * Expands the recipient fields while one of them has focus and collapses them otherwise.
     * When not expanded, only the To field is handled.
     */
    private fun updateRecipientFieldsState() {
        // Fields can report focus before initialize assigns them, so the method returns until all
        // three exist.
        if (!::mTo.isInitialized || !::mCc.isInitialized || !::mBcc.isInitialized) {
            return
        }
        if (expanded) {
            if (mTo.hasFocus() || mCc.hasFocus() || mBcc.hasFocus()) {
                if (!toExpanded) {
                    mTo.expand()
                    toExpanded = true
                }
                if (!ccExpanded) {
                    mCc.expand()
                    ccExpanded = true
                }
                if (!bccExpanded) {
                    mBcc.expand()
                    bccExpanded = true
                }
            } else {
                if (toExpanded) {
                    mTo.shrink()
                    toExpanded = false
                }
                if (ccExpanded) {
                    mCc.shrink()
                    ccExpanded = false
                }
                if (bccExpanded) {
                    mBcc.shrink()
                    bccExpanded = false
                }
            }
        } else {
            if (mTo.hasFocus()) {
                if (!toExpanded) {
                    mTo.expand()
                    toExpanded = true
                }
            } else {
                if (toExpanded) {
                    mTo.shrink()
                    toExpanded = false
                }
            }
        }
    }

    /**
     * Only the shown and hidden callbacks act; each first checks that its weak referent is still
     * alive.
     */
    private class MOnSoftKeyBoardChangeListener(manager: RecipientEditManager, activity: Activity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        private val managerRef: WeakReference<RecipientEditManager> = WeakReference(manager)
        private val activityRef: WeakReference<Activity> = WeakReference(activity)

        override fun onKeyboardShowing() {
        }

        override fun onKeyboardHiding(height: Int) {
        }

        override fun onKeyboardHidden(height: Int) {
            managerRef.get()?.let { manager ->
                manager.keyboardShown = false
            }
        }

        override fun onKeyboardShown(height: Int) {
            activityRef.get()?.let { activity ->
                EmailLog.e("RecipientEditManager", "keyBoardShow, height:%s, focusView:%s",
                        height, activity.currentFocus)
                managerRef.get()?.let { manager ->
                    manager.keyboardShown = true
                    manager.keyboardHeight = height
                    // The scroll target is whichever view holds focus when the keyboard finishes
                    // showing, matched by id to one of the three fields.
                    activity.currentFocus?.let { focusView ->
                        when (focusView.id) {
                            R.id.to -> {
                                manager.postScrollToCursor(manager.mTo)
                            }
                            R.id.cc -> {
                                manager.postScrollToCursor(manager.mCc)
                            }
                            R.id.bcc -> {
                                manager.postScrollToCursor(manager.mBcc)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns a one-based line number for the selection start, or -1 when there is no selection or
     * no layout yet.
     */
    private fun getCursorLine(text: EditText): Int {
        val cursorPosition = Selection.getSelectionStart(text.text)
        val layout = text.layout
        return if (cursorPosition != -1 && layout != null) layout.getLineForOffset(cursorPosition) + 1 else -1
    }

    private fun getCursorScreenY(text: EditText): Int {
        val layout = text.layout
        layout?.let {
            try {
                val location = IntArray(2)
                text.getLocationOnScreen(location)
                // Because the line number is one-based, getLineTop receives the index after the
                // cursor's line, which is the bottom edge of that line.
                val rectTop = layout.getLineTop(getCursorLine(text)) + location[1]
                return rectTop
            } catch (e: Exception) {
                EmailLog.i("RecipientEditManager", "getCursorPosition:e = ${e.message}")
            }
        } ?: EmailLog.e("RecipientEditManager", "getCursorPosition error for layout is null , editText:%s", text)
        // Reached when the layout is missing or the lookup threw, so callers get -1.
        return -1
    }

    private fun postScrollToCursor(text: EditText) {
        // Runs the scroll 100 ms later on the main dispatcher rather than inside the focus or
        // keyboard callback.
        MainDispatcher.launchOnMainDelayed(100) {
            performScrollToCursor(text)
        }
    }

    // Scrolls the scroll view when the cursor of editText lies below the visible target line.
    private fun performScrollToCursor(editText: EditText) {
        if (!::mTo.isInitialized || !::mCc.isInitialized || !::mBcc.isInitialized) {
            return
        }
        // By the time the delayed block runs the activity may be closing, so nothing is measured
        // then.
        if (mActivity.isFinishing || mActivity.isDestroyed) return
        if (mBodyView.layout == null) {
            EmailLog.e("RecipientEditManager", "RecipientEdit.layout is null， view:%s", editText)
            return
        }
        val locationInWindow = IntArray(2)
        mScrollView.getLocationOnScreen(locationInWindow)
        val cursorLct = getCursorScreenY(editText)
        // The target is the scroll view's bottom on screen minus three body paddings: top 200,
        // height 1000 and padding 40 give 1080, so a cursor at 1150 scrolls by 70.
        val targetLct = locationInWindow[1] + mScrollView.height - bodyPaddingBottom * 3
        val moveDistance = cursorLct - targetLct
        EmailLog.e("RecipientEditManager", "cursorLct:%s, targetLct:%s, dy:%s", cursorLct, targetLct, moveDistance)
        // A cursor at or above the target leaves the view unscrolled, as does a failed lookup's -1
        // while the target is positive.
        if (cursorLct > targetLct) {
            EmailLog.e("RecipientEditManager", " mScrollView.smoothScrollBy moveDistance:${moveDistance}")
            mScrollView.smoothScrollBy(0, moveDistance)
        }
    }

    /**
     * Catching Throwable also covers a call before initialize, when the lateinit fields are still
     * unset.
     */
    fun release() {
        try {
            softKeyBoardListener?.release()
            keyBoardListener = null
            mTo.release()
            mCc.release()
            mBcc.release()
        } catch (ignored: Throwable) {
        }
    }
}
