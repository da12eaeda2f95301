/*
 * A search view that records its own height as a shared bottom offset, sets its hint after
 * inflation and changes how the back key behaves while a search is open.
 */
package com.vivo.email.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.android.email.utils.SpaceSystemHelper
import com.torviria.widget.search.VSearchView
import com.vivo.email.R
import com.vivo.email.util.InputControl

class EmailSearchView(context: Context, attrs: AttributeSet?): VSearchView(context, attrs) {
    init {
        setupBottomOffset()
    }

    private fun setupBottomOffset() {
        // Posted rather than read in the constructor, where measuredHeight is still 0 because no
        // measure pass has run yet.
        this@EmailSearchView.post {
            SpaceSystemHelper.instance.bottomOffset = this@EmailSearchView.measuredHeight
        }
    }

    /**
     * While searching, back first closes a visible keyboard and consumes the key. With no
     * keyboard, or no InputMethodManager, it returns false without calling super, so this view
     * leaves the key unhandled. Outside search, keys dispatch normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isSearching && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return if (InputControl.isKeyboardVisible()) {
                val im: InputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        ?: return false
                im.hideSoftInputFromWindow(searchEdit.windowToken, 0)
                true
            } else {
                false
            }
        } else {
            return super.dispatchKeyEvent(event)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setSearchHint(resources.getString(R.string.search_hint))
        // Clickable, so taps on the view are consumed here instead of reaching views underneath.
        isClickable = true
    }
}
