/*
 * Tracks soft keyboard visibility and window focus for the whole app and relays changes to
 * registered listeners. A main-thread ContentObserver watches the system setting
 * input_method_state. Each flip sends an immediate pre-show or pre-hide event. A debounced
 * DispatchSoftKeyBoard run then sends the final shown or hidden event, with a height read by
 * reflection. softKeyBoardShown marks a change still waiting for that run, and lastKeyboardHeight
 * keeps the last non-zero height.
 */
package com.vivo.email.utils

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.library.coroutinex.jvm.MainDispatcher

object InputManager {
    /**
     * True only from a state flip until the delayed run clears it.
     */
    private var softKeyBoardShown = false
    private var lastKeyboardHeight = 0
    private var hasWindowFocus = true

    private const val TAG = "InputManager"
    private val dispatchSoftKeyBoard = DispatchSoftKeyBoard()
    private var softKeyBoardListeners = mutableListOf<OnSoftKeyBoardChangeListener>()
    private var windowFocusListeners = mutableListOf<OnWindowFocusChangeListener>()


    /**
     * Built on the main looper, so onChange and every dispatch it triggers run on the main thread.
     */
    private val softInputStateObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {

        private var lastInputMethodState = false
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // A repeat callback while a change is pending, with the setting unchanged, is reported
            // as stable and does not restart the delay.
            if (softKeyBoardShown && (isInputMethodStateOn() == lastInputMethodState)) {
                dispatchStable()
                return
            }
            softKeyBoardShown = true
            lastInputMethodState = isInputMethodStateOn()

            dispatchSoftKeyBoard.onSoftKeyBoardStateChanged(lastInputMethodState)
        }
    }

    /**
     * Registration happens once, on first use of the object.
     */
    init {
        registerInputStateObserver()
    }

    private fun registerInputStateObserver() {
        val cr = EmailApplication.getAppContext().contentResolver
        cr?.registerContentObserver(
            Settings.System.getUriFor("input_method_state"),
            false, softInputStateObserver)
    }

    fun getSoftKeyBoardShown(): Boolean {
        return softKeyBoardShown
    }

    private fun queryKeyboardHeight(): Int {
        try {
            // Calls a non-public method through reflection. Any failure, a missing method
            // included, is logged and yields 0.
            return InputMethodManager::class.java.getMethod("getInputMethodWindowVisibleHeight")
                .invoke(EmailApplication.getAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)) as Int
        } catch (e: Throwable) {
            EmailLog.i(TAG, "$e")
        }

        return 0
    }

    private fun dispatchWindowFocus(hasFocus: Boolean) {
        windowFocusListeners.forEach { it.onWindowFocusChanged(hasFocus) }
    }

    private fun dispatchPreHide(keyboardHeight: Int) {
        softKeyBoardListeners.forEach {
            it.onKeyBoardPreHide(keyboardHeight)
        }
    }

    private fun dispatchPreShow() {
        softKeyBoardListeners.forEach {
            it.onKeyBoardPreShow()
        }
    }

    private fun dispatchHidden(keyboardHeight: Int) {
        softKeyBoardListeners.forEach {
            it.onKeyBoardHidden(keyboardHeight)
        }
    }

    private fun dispatchStable() {
        softKeyBoardListeners.forEach {
            it.onKeyBoardStable()
        }
    }

    private fun dispatchShown(keyboardHeight: Int) {
        softKeyBoardListeners.forEach {
            it.onKeyBoardShown(keyboardHeight)
        }
    }

    /**
     * =====================
     * Public Methods
     * =====================
     */
    fun removeWindowFocusListener(l: OnWindowFocusChangeListener) {
        EmailLog.e(TAG, "removeAppWindowFocusChangeListener")
        windowFocusListeners.remove(l)
    }

    fun removeSoftKeyBoardListener(l: OnSoftKeyBoardChangeListener) {
        EmailLog.e(TAG, "removeSoftKeyboardListener")
        softKeyBoardListeners.remove(l)
    }

    fun showSoftInput(view: View?) {
        if (view == null) return
        val context = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val imem = if (context is InputMethodManager) context else null
        imem?.showSoftInput(view, 0)
    }

    internal fun updateWindowFocusState(hasFocus: Boolean) {
        hasWindowFocus = hasFocus
        dispatchWindowFocus(hasFocus)
        EmailLog.e(TAG, "updateWindowFocusState| hasFocus = $hasFocus")
    }

    fun addWindowFocusListener(l: OnWindowFocusChangeListener) {
        // Adding the same listener twice has no effect.
        if (!windowFocusListeners.contains(l)) {
            windowFocusListeners.add(l)
        }
    }

    fun addSoftKeyBoardListener(l: OnSoftKeyBoardChangeListener) {
        if (!softKeyBoardListeners.contains(l)) {
            softKeyBoardListeners.add(l)
        }
    }

    fun getKeyboardHeight(): Int {
        return queryKeyboardHeight()
    }

    fun getCachedKeyboardHeight(): Int {
        // Returns the live height when it is non-zero, otherwise the last non-zero height seen
        // here or in the delayed run. The value is 0 before any such height and after
        // resetCachedKeyboardHeight.
        val keyboardHeight = getKeyboardHeight()
        if (keyboardHeight != 0){
            lastKeyboardHeight = keyboardHeight
        }
        return lastKeyboardHeight
    }

    fun hasWindowFocusState(): Boolean {
        EmailLog.e(TAG, "hasWindowFocus| hasFocus = $hasWindowFocus")
        return hasWindowFocus
    }

    fun hideSoftInput(activity: Activity?) {
        // A null activity or no focused view makes this a no-op.
        val currentFocus = activity?.currentFocus ?: return
        val context = currentFocus.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val imem = if (context is InputMethodManager) context else null
        imem?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }

    fun isInputMethodStateOn(): Boolean {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(EmailApplication
            .getAppContext().contentResolver, "input_method_state", 0) == 1
    }

    fun resetCachedKeyboardHeight() {
        lastKeyboardHeight = 0
    }

    private class DispatchSoftKeyBoard : Runnable {
        private var showPending: Boolean = false

        internal fun onSoftKeyBoardStateChanged(softKeyBoardShown: Boolean) {
            showPending = softKeyBoardShown
            EmailLog.e(TAG, "InputManager|postPendingRunnable $softKeyBoardShown")

            // Pre-hide reports the height read before the keyboard has finished closing.
            if (softKeyBoardShown) dispatchPreShow() else dispatchPreHide(getKeyboardHeight())

            // Removing the run first means a burst of flips yields one run, 300 after the last
            // flip, using the latest showPending.
            MainDispatcher.removeCallbacks(this)
            MainDispatcher.postDelayed(300, this)
        }

        override fun run() {
            // Clears the pending mark so the next observer callback counts as a new change.
            softKeyBoardShown = false
            EmailLog.e(TAG, "DispatchSoftKeyBoard run")
            val keyboardHeight = queryKeyboardHeight()
            // Only the shown path updates the cached height.
            if (showPending) {
                if (keyboardHeight != 0){
                    lastKeyboardHeight = keyboardHeight
                }
                dispatchShown(keyboardHeight)
            } else {
                dispatchHidden(keyboardHeight)
            }
        }
    }

    interface OnWindowFocusChangeListener {
        fun onWindowFocusChanged(hasFocus: Boolean)
    }

    interface OnSoftKeyBoardChangeListener {
        fun onKeyBoardPreShow()
        fun onKeyBoardPreHide(keyboardHeight: Int)
        fun onKeyBoardHidden(keyboardHeight: Int)
        fun onKeyBoardShown(keyboardHeight: Int)
        fun onKeyBoardStable()
    }

    /**
     * Supplies empty hidden and stable callbacks. Subclasses still implement pre-show, pre-hide
     * and shown.
     */
    abstract class ListenerAdapter : OnSoftKeyBoardChangeListener {
        override fun onKeyBoardHidden(keyboardHeight: Int) {
        }

        override fun onKeyBoardStable() {
        }
    }
}
