/*
 * Gives list and navigation rows a selector background. Every method ends up creating a new
 * EmailListSelectorDrawable from a context: the view's own, or in createSelectorDrawable the
 * application's.
 */
package com.vivo.email.utils

import android.graphics.drawable.Drawable
import android.view.View
import com.android.email.EmailApplication
import com.vivo.email.R
import com.vivo.email.widget.EmailListSelectorDrawable

object ListItemBackgroundHelper {
    fun createSelectorDrawable(cornerRadius: Int): Drawable {
        // The application context lets this run without a view at hand.
        val context = EmailApplication.getAppContext()
        return EmailListSelectorDrawable(context)
    }

    fun applyListItemBackground(view: View) {
        applySelectorBackground(
            view,
            R.drawable.selector_list_item_bg,
            R.drawable.list_item_background_indicator
        )
    }

    fun applyNavigationItemBackground(view: View) {
        applySelectorBackground(
            view,
            R.drawable.selector_navigation_item_bg,
            R.drawable.navigation_list_item_bg
        )
    }

    fun applyDefaultBackground(view: View, layoutResId: Int) {
        view.background = EmailListSelectorDrawable(view.context)
    }

    /**
     * Each call replaces the current background with a fresh instance, so no two views share one
     * drawable.
     */
    fun applySelectorBackground(view: View, selectorResId: Int, pressedResId: Int) {
        view.background = EmailListSelectorDrawable(view.context)
    }
}
