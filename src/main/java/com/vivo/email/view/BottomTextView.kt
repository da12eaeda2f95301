/*
 * Text view whose color comes from a color state list chosen by system version and theme setting.
 * The choice is made in the constructor and again each time updateTextColor is called.
 */
package com.vivo.email.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils

class BottomTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs) {
    init {
        updateTextColor()
    }


    fun updateTextColor() {
        val colorStateList: ColorStateList
        // Outside the ROM 12 series and later versions, the base list is used. From those versions
        // on, the app-theme setting picks between the os11 list and the os_2 list.
        colorStateList = if (!OsProperties.isRom12Series() && !OsProperties.isRom13OrLater()) {
            resources.getColorStateList(R.color.navigation_icon_color)
        } else {
            resources.getColorStateList(
                if (FollowSystemUtils.useAppThemeColor()) R.color.navigation_icon_color_os11
                else R.color.navigation_icon_color_os_2
            )
        }
        setTextColor(colorStateList)
    }

}
