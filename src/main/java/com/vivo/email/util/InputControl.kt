/*
 * Shows, hides and queries the soft keyboard, and detaches views that InputMethodManager still
 * references for a given context. Each top-level function has a @JvmStatic twin in the
 * InputControl object, so Java callers can reach it as a static method.
 */
package com.vivo.email.util

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.utils.SoftKeyBoardListener

fun showSoftInput(v: View?) {
    v?.let {
        val manager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(v, 0)
    }
}

/**
 * Acts on the window of the currently focused view. An activity with no focused view leaves the
 * keyboard as it is.
 */
fun hideSoftInput(activity: Activity?) {
    activity?.currentFocus?.let {
        val manager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

/**
 * Reads the system setting input_method_state and treats only the value 1 as visible. Any
 * exception while reading is logged and gives false.
 */
fun isKeyboardVisible() : Boolean {
    try {
        EmailApplication.context.let {
            return Settings.System.getInt(it?.contentResolver, "input_method_state") == 1
        }
    } catch (e : Exception) {
        EmailLog.e("InputControl", "isKeyboardVisible ${e.message}")
    }
    return false
}

fun createSoftKeyBoardListener(listener: SoftKeyBoardListener.OnSoftKeyBoardChangeListener) : SoftKeyBoardListener {
    val softKeyBoardListener = SoftKeyBoardListener()
    softKeyBoardListener.setListener(listener)
    return softKeyBoardListener
}

/**
 * Works by reflection on three private InputMethodManager fields, nulling each one whose view was
 * created with this exact context object. A field that is missing or cannot be read is skipped,
 * and the loop goes on to the next.
 */
fun clearInputMethodReferences(context: Context?) {
    val imm = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    if (imm == null) {
        return
    }
    // Clear the view references InputMethodManager still holds for this context
    val fields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
    for (field in fields) {
        try {
            val f = InputMethodManager::class.java.getDeclaredField(field)
            f.isAccessible = true
            val objGet = f.get(imm)
            val entity = objGet as? View
            if (entity?.context === context) {
                f.set(imm, null)
            } else if (entity != null) {
                // Stops at the first field whose view is from another context, so later fields
                // are left untouched.
                break
            }
        } catch (e: Throwable) {
        }
    }
}

object InputControl {
    @JvmStatic
    fun showSoftInput(v: View?) = com.vivo.email.util.showSoftInput(v)

    @JvmStatic
    fun hideSoftInput(activity: Activity?) = com.vivo.email.util.hideSoftInput(activity)

    @JvmStatic
    fun isKeyboardVisible() = com.vivo.email.util.isKeyboardVisible()

    @JvmStatic
    fun createSoftKeyBoardListener(listener: SoftKeyBoardListener.OnSoftKeyBoardChangeListener) =
        com.vivo.email.util.createSoftKeyBoardListener(listener)

    @JvmStatic
    fun clearInputMethodReferences(context: Context?) = com.vivo.email.util.clearInputMethodReferences(context)
}
