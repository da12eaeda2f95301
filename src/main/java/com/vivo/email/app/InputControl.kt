/*
 * Static helpers for the input method. They report whether the keyboard is showing, show it for a
 * view, hide it for an activity's focused view, and clear an InputMethodManager's private view
 * fields that point at a given context. The show, hide and clear helpers return quietly on a null
 * argument or a missing InputMethodManager.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.android.email.EmailApplication
import com.vivo.email.utils.SoftKeyBoardListener
import java.lang.reflect.Field

object InputControl {

    @JvmStatic
    fun isInputMethodShown() : Boolean{
        // True only when the system setting reads exactly 1. The two-argument getInt throws
        // SettingNotFoundException if the setting is absent.
        return Settings.System.getInt(
            EmailApplication.appContext?.contentResolver, "input_method_state") == 1
    }

    @JvmStatic
    fun showSoftInput(view: View?) {
        if (view == null) {
            return;
        }
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, 0)
    }

    /**
     * 隐藏输入法软键盘
     *
     * @param activity 所在的Activity
     */
    @JvmStatic
    fun hideSoftInput(activity: Activity?) {
        if (activity == null) {
            return;
        }
        // Hiding needs a window token, so nothing is hidden when no view has focus.
        val view = activity.currentFocus
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // 清除输入法中持有该 context 的 View 引用
    @JvmStatic
    fun clearInputMethodViews(context: Context?) {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val viewFields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var field : Field? = null
        var view : View? = null
        val declaredClass: Class<*> = InputMethodManager::class.java
        var contextRemoved = false
        // Each field whose view belongs to this context is cleared, and the loop stops at the
        // first field holding another context's view. Example: mCurRootView matches and is
        // cleared, but mServedView belongs to another context, so mNextServedView is never
        // checked. A null value or a reflection error moves on to the next name.
        for (viewField in viewFields) {
            try {
                field = declaredClass.getDeclaredField(viewField)
                field.isAccessible = true
                view = field[inputMethodManager] as? View
                if (view?.context === context) {
                    field[inputMethodManager] = null
                    contextRemoved = true
                } else {
                    contextRemoved = false
                }
                if (!contextRemoved && view != null) {
                    break
                }
            } catch (t: Throwable) {
                continue
            }
        }
    }

    @JvmStatic
    fun createSoftKeyBoardListener(listener: SoftKeyBoardListener.OnSoftKeyBoardChangeListener) : SoftKeyBoardListener {
        val softKeyBoardListener = SoftKeyBoardListener()
        softKeyBoardListener.setListener(listener)
        return softKeyBoardListener
    }
}
