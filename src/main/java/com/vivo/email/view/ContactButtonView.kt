package com.vivo.email.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.vivo.email.R
import com.vivo.email.util.OsProperties

/**
 * Text colour and background are picked by the same isOs11() check, so the OS11 button gets both
 * os11 resources and the other branch gets neither.
 */
class ContactButtonView(context: Context,  attrs:AttributeSet?): AppCompatButton(context, attrs) {

    init {
        var colorStateList: ColorStateList
        if (!OsProperties.isOs11()) {
            colorStateList = resources.getColorStateList(R.color.text_button_blue)
        } else {
            colorStateList = resources.getColorStateList(R.color.text_button_blue_os11)
        }
        setTextColor(colorStateList)

        if (!OsProperties.isOs11()) {
            setBackgroundResource(R.drawable.contact_detail_button)
        } else {

            setBackgroundResource(R.drawable.contact_detail_button_os11)
        }
    }



}
