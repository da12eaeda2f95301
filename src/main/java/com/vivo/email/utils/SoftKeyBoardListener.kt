/*
 * Turns changes of the system setting input_method_state into keyboard callbacks. Construction
 * registers a content observer on the main looper. Each change re-reads the setting and fires
 * onKeyboardShowing or onKeyboardHiding at once, then onKeyboardShown or onKeyboardHidden 300 ms
 * later. Heights come from a reflective InputMethodManager call that yields 0 when it fails. The
 * observer stays registered until release is called.
 */
package com.vivo.email.utils

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.jvm.MainDispatcher
import kotlinx.coroutines.Dispatchers

class SoftKeyBoardListener {

    private val logTag = "SoftKeyBoardListener"

    private var keyboardHeight = 0

    private var keyboardShowing = false

    private val vivoSafeSoftKeyBoardObserver: ContentObserver

    /**
     * Null until setListener is called; changes seen before then reach no one.
     */
    private var listener: OnSoftKeyBoardChangeListener? = null

    /**
     * Queries the system on every call instead of returning the cached keyboardHeight field, and
     * returns 0 when the query fails.
     */
    fun getKeyboardHeight(): Int {
        return queryKeyboardHeight()
    }

    fun setListener(listener: OnSoftKeyBoardChangeListener) {
        this.listener = listener
    }

    /**
     * A setting value of 1 counts as shown and any other value as hidden; getInt without a default
     * throws SettingNotFoundException when the setting is absent.
     */
    fun isInputMethodShown(): Boolean {
        return Settings.System.getInt(
            EmailApplication.appContext?.contentResolver,
            "input_method_state"
        ) == 1
    }

    /**
     * After this no further callbacks fire, and nothing registers the observer again for this
     * instance.
     */
    fun release() {
        unregisterObserver()
    }

    interface OnSoftKeyBoardChangeListener {

        fun onKeyboardShowing()

        fun onKeyboardShown(keyboardHeight: Int)

        fun onKeyboardHiding(keyboardHeight: Int)

        fun onKeyboardHidden(keyboardHeight: Int)
    }

    init {
        val handler = Handler(Looper.getMainLooper())
        vivoSafeSoftKeyBoardObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // The state comes from reading the setting again, not from the notification, so
                // the value dispatched is whatever is current when the block runs.
                Publisher.fromSuspend { isInputMethodShown() }
                    .withContext(Dispatchers.Main)
                    .subscribeNext { shown ->
                        dispatchKeyboardChange(shown)
                    }
            }

            private fun dispatchKeyboardChange(shown: Boolean) {
                if (shown) {
                    listener?.onKeyboardShowing()
                } else {
                    listener?.onKeyboardHiding(getKeyboardHeight())
                }
                keyboardShowing = true
                // Report the final state once the keyboard animation has settled
                MainDispatcher.postDelayed(300) {
                    dispatchKeyboardChangeDelayed(shown)
                }
            }

            private fun dispatchKeyboardChangeDelayed(shown: Boolean) {
                keyboardShowing = false
                if (shown) {
                    // Caches the height measured after the 300 ms delay, once the keyboard has
                    // settled.
                    keyboardHeight = getKeyboardHeight()
                    listener?.onKeyboardShown(getKeyboardHeight())
                } else {
                    listener?.onKeyboardHidden(getKeyboardHeight())
                }
            }
        }
        registerObserver()
    }

    // Reads the keyboard height through a hidden InputMethodManager method
    private fun queryKeyboardHeight(): Int {
        val result = runCatching {
            val method =
                InputMethodManager::class.java.getMethod("getInputMethodWindowVisibleHeight")
            return@runCatching method.invoke(
                EmailApplication.appContext?.getSystemService(Context.INPUT_METHOD_SERVICE)
            ) as Int
        }
        // Any reflection failure, such as a missing method, a null service or a failed cast,
        // yields 0; apply then logs the exception only when one occurred.
        return result.getOrElse {
            0
        }.apply {
            result.exceptionOrNull()?.let {
                EmailLog.i(logTag, it.toString())
            }
        }
    }

    private fun registerObserver() {
        EmailApplication.appContext?.contentResolver?.registerContentObserver(
            Settings.System.getUriFor("input_method_state"),
            false,
            vivoSafeSoftKeyBoardObserver
        )
    }

    private fun unregisterObserver() {
        EmailApplication.appContext?.contentResolver?.unregisterContentObserver(vivoSafeSoftKeyBoardObserver)
    }
}
