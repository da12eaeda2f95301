/*
 * Clickable text span that forwards taps to its listener and draws its text in a theme color
 * without an underline.
 */
package com.vivo.email.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.email.EmailApplication
import com.android.mail.utils.PhoneAppThemeUtil
import com.vivo.email.R
import com.vivo.email.utils.FollowSystemUtils

/**
 * 监听当前Span的点击事件
 */
class LoginHelpSpanClick : ClickableSpan{
    private val click: View.OnClickListener
    constructor(click: View.OnClickListener) {
        this.click = click
    }

    override fun onClick(view: View) {
        click.onClick(view)
    }

    override fun updateDrawState(tp: TextPaint) {
        // Calls super first, which applies the link color and underline, and then overrides both.
        // The color comes from the app theme or the system primary color, depending on
        // FollowSystemUtils.
        super.updateDrawState(tp)
        //设置文字颜色
        tp.color = EmailApplication.getInstance().getResources().getColor(
            if (FollowSystemUtils.useAppThemeColor()) PhoneAppThemeUtil.getButtonTextColorRes() else R.color.follow_system_primary_color,null)
        //去掉下划线
        tp.setUnderlineText(false)
    }
}
