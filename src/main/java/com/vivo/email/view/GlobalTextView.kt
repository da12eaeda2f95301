/*
 * Text view that takes the theme's button text color state list when it is constructed.
 */
package com.vivo.email.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.android.mail.utils.PhoneAppThemeUtil

class GlobalTextView(context: Context?, attr: AttributeSet?) : AppCompatTextView(context!!, attr) {

    init {
        setTextColor(resources.getColorStateList(PhoneAppThemeUtil.getButtonTextColorRes()))
    }
}
