/*
 * ScrollView with the spring overscroll effect applied in both constructors. It reports each
 * vertical scroll offset to a single listener. Keyboard auto-scroll is set up through a
 * KeyboardScrollAdjuster that is created on first use and needs an Activity context.
 */
package com.vivo.email.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.android.email.utils.ScrollEditTextTouchListener
import com.android.email.utils.SpaceSystemHelper
import com.vivo.email.util.KeyboardScrollAdjuster
import com.vivo.springkit.nestedScroll.SpringEffectHelper

open class MyScrollView : ScrollView {

    interface OnScrollListener {
        fun onScrolled(position: Int)
    }

    private var scrollListener: OnScrollListener? = null
    /**
     * Created lazily on the first setEnableAutoScrollOnKeyboardShow call; it casts context to
     * Activity at that point.
     */
    private val keyboardScrollAdjuster by lazy { KeyboardScrollAdjuster(context as Activity) }
    private val scrollEditTextTouchListener by lazy { ScrollEditTextTouchListener(this) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        SpringEffectHelper.setSpringEffect(context, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        SpringEffectHelper.setSpringEffect(context, this, true)
    }

    /**
     * 禁用键盘弹出时的自动滚动
     */
    fun disableAutoScrollOnKeyboardShow() = setEnableAutoScrollOnKeyboardShow()

    /**
     * 重新设置嵌套滚动焦点处理监听器
     */
    fun resetTouchListener() {
        scrollEditTextTouchListener.reset()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Passes the new top offset t; setOnScrollListener replaces any earlier listener.
        scrollListener?.onScrolled(t)
    }

    // 默认禁用 ScrollView 键盘自动滚动
    fun setEnableAutoScrollOnKeyboardShow(enable: Boolean = false) {
        keyboardScrollAdjuster.attachTo(this, enable)
        // The space height is read from SpaceSystemHelper.extraPadding on each call, after
        // attaching.
        keyboardScrollAdjuster.setSpaceHeight(SpaceSystemHelper.extraPadding)
    }

    fun setOnScrollListener(scrollListener: OnScrollListener) {
        this.scrollListener = scrollListener
    }
}
