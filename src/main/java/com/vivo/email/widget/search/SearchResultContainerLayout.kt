/*
 * Inserts a background view that fills the frame beneath all inflated children and makes it
 * clickable, so taps on empty space reach the listener given to setOutClickListener. The
 * background color is chosen once, at inflation: the card page color only when the OS check passes
 * and the cardBackgroundEnabled attribute is true; otherwise white. mBackgroundView is lateinit
 * and is only created in onFinishInflate, so setOutClickListener must not be called before
 * inflation completes.
 */
package com.vivo.email.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.android.email.R.styleable
import com.vivo.email.R
import com.vivo.email.util.OsProperties

/**
 *
 *
 * @Description: 搜索结果页容器布局
 * 功能包含
 * 1. 提供占满容器的页面底色
 * 2. 为底部空白处提供点击监听
 *
 */
class SearchResultContainerLayout : FrameLayout {
    /**
     * 搜索卡片的背景
     */
    private lateinit var mBackgroundView: View

    val viewCache = mutableMapOf<Int, View>()

    /**
     * 是否开启背景卡片
     */
    private val cardBackgroundEnabled: Boolean

    /**
     * Delegates with defStyleAttr 0. There is no one-argument constructor, so the view can only be
     * built with an AttributeSet, as during XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.SearchResultContainerLayout)
        // If cardBackgroundEnabled is absent, the card background stays enabled.
        cardBackgroundEnabled = typedArray.getBoolean(styleable.SearchResultContainerLayout_cardBackgroundEnabled, true)
        // The TypedArray is recycled only after the flag is read, because reading it afterwards is
        // not allowed.
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // 创建占满容器的卡片背景
        mBackgroundView = View(context).apply {
            // MATCH_PARENT in a FrameLayout makes the view cover the whole container, so every
            // spot not taken by a child lands on it.
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Both conditions are needed: on OS 15 or later with the attribute set to false, the
            // else branch picks white.
            if (OsProperties.isOs15OrLater() && cardBackgroundEnabled) {
                this.background = ResourcesCompat.getDrawable(this.resources, R.color.card_page_background_os5_default, null)
            } else {
                this.background = ResourcesCompat.getDrawable(this.resources, R.color.white, null)
            }
            // 无须进行无障碍适配
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // 设为可点击，以接收空白处的点击事件
            isClickable = true
        }

        // 将卡片背景添加到最下层
        addView(mBackgroundView, 0)
    }

    /**
     * 为外围空白区域设置点击监听逻辑
     */
    fun setOutClickListener(listener: OnClickListener) {
        // Touching mBackgroundView before onFinishInflate throws
        // UninitializedPropertyAccessException.
        mBackgroundView.setOnClickListener(listener)
    }
}
