/*
 * Supplies theme-dependent drawables, colors and resource ids for the phone UI. Most getters
 * choose between an "_os_5" resource and an older one according to OsProperties.isOs15OrLater().
 * The two builders instead read the current theme color from AppThemeUtil on each call, so a
 * returned object keeps the color of the moment it was made.
 */
package com.android.mail.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import com.android.email.EmailApplication
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.dpToPx

/**
 * 手机版主题化工具类。
 */
class PhoneAppThemeUtil {
    companion object {
        @JvmStatic
        fun createRoundedBackground(radiusDp: Float): Drawable {
            // A new drawable is built on every call. The radius is converted from dp to pixels, so
            // 8 dp at a density of 3 gives about 24 px.
            val background = GradientDrawable()
            background.setShape(GradientDrawable.RECTANGLE)
            background.setCornerRadius(dpToPx(EmailApplication.application, radiusDp).toFloat())
            background.setColor(com.android.email.mail.utils.AppThemeUtil.getThemeColor())
            return background
        }

        @JvmStatic
        fun getCursorDrawableRes(): Int {
            // This getter and its siblings read the OS check on every call rather than caching the
            // choice.
            return if (OsProperties.isOs15OrLater())
                R.drawable.default_edittext_cursor_os_5
            else
                R.drawable.default_edittext_cursor
        }

        @JvmStatic
        fun getCheckDoneDrawableRes(): Int {
            return if (OsProperties.isOs15OrLater())
                R.drawable.default_ic_check_done_os_5
            else
                R.drawable.default_ic_check_done
        }

        @JvmStatic
        fun getSimCardBackgroundRes(): Int {
            return if (OsProperties.isOs15OrLater())
                R.drawable.sim_card_selected_background_os_5
            else
                R.drawable.sim_card_selected_background
        }

        @JvmStatic
        fun getButtonTextColorRes(): Int {
            return if (OsProperties.isOs15OrLater())
                R.color.text_button_blue_os_5
            else
                R.color.text_button_blue
        }

        fun createButtonColorStateList(): ColorStateList {
            val themeColor: Int = com.android.email.mail.utils.AppThemeUtil.getThemeColor()

            // State lists are matched in order, so the pressed state gets the translucent color
            // and every other state the full theme color. 77 out of 255 is about 30 percent.
            return ColorStateList(
                arrayOf<IntArray?>(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(-android.R.attr.state_pressed)
                ),
                intArrayOf(ColorUtils.setAlphaComponent(themeColor, 77), themeColor) // 30% alpha when pressed
            )
        }

        @JvmStatic
        fun getUnreadIconRes(): Int {
            // Picks the small unread icon for the OS version.
            return if (OsProperties.isOs15OrLater())
                R.drawable.ic_unread_small_os_5
            else
                R.drawable.ic_unread_small_os11
        }
    }
}
