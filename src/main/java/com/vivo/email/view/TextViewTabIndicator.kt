/*
 * Horizontal, scrollable row of text tabs built from a string-array attribute. Construction reads
 * the attributes, sizes a paint to the label text size, and creates one TabTextViewItemView per
 * name. The tabs sit inside a LinearLayout wrapped in a HorizontalScrollView; construction then
 * wires clicks and marks the tab at selectedIndex. Each measure pass widens every tab by a share
 * of the spare width, so the labels spread across the view. A click updates the selected tab with
 * animation and reports it to the listener, while setCurrentItem changes it silently.
 */
package com.vivo.email.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.vivo.email.R
import com.vivo.email.utils.dpToPx

class TextViewTabIndicator : LinearLayout {
    //所有Tab标签的内容
    private var tabNames: Array<String>? = null

    // tab标签容器
    private var tabContainer: LinearLayout? = null

    // tab标签容器宿主
    private var scrollView: HorizontalScrollView? = null

    // 全部的tabView实例
    private var tabViews: Array<TabTextViewItemView>? = null

    // 当前选中tab的下标, 默认选中第一个tab,0
    private var selectedIndex = 0

    // 用于测量标签文字宽度的画笔
    private var paint: Paint? = null

    //保存标签文字的最小宽度
    private var minTextWidth = 0
    /**
     * Receives click selections; clicking the tab that is already selected calls onTabReselected
     * instead.
     */
    var listener: OnTVTabSelectChengeListener? = null
    /**
     * Padding values passed to each tab view; -1 when the attribute is absent.
     */
    private var tabPaddingHorizontal: Int = -1
    private var tabPaddingVertical: Int = -1
    /**
     * Width from the last measure spec, used to share spare space among the tabs.
     */
    private var viewWidth = 0
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initViews(context, attrs, defStyleAttr, defStyleRes)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    private fun initViews(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // Attributes must be read first: tab names and paddings feed createTabViews, and
        // selectInitialTab needs the tab views to exist.
        readAttributes(attrs)
        paint = Paint()
        paint!!.textSize =
            resources.getDimensionPixelOffset(R.dimen.list_search_type_textsize).toFloat()
        scrollView = HorizontalScrollView(context)
        // The overscroll effect and the horizontal scrollbar are turned off for the tab row.
        scrollView!!.overScrollMode = OVER_SCROLL_NEVER
        scrollView!!.isHorizontalScrollBarEnabled = false
        val scrollViewLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        scrollView!!.layoutParams = scrollViewLayoutParams
        tabContainer = LinearLayout(context)
        tabContainer!!.orientation = HORIZONTAL
        tabContainer!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        createTabViews()
        scrollView!!.addView(tabContainer)
        addView(scrollView)
        selectInitialTab()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a =
            context.obtainStyledAttributes(attrs, com.android.email.R.styleable.TextViewTabIndicator)
        // Without a tabNames array, tabNames stays null and no tabs are created.
        val namesResourceId = a.getResourceId(com.android.email.R.styleable.TextViewTabIndicator_tabNames, -1)
        if (namesResourceId != -1) {
            tabNames = resources.getStringArray(namesResourceId)
        }
        tabPaddingHorizontal =
            a.getDimension(com.android.email.R.styleable.TextViewTabIndicator_tab_horizontal_padding, -1f).toInt()
        tabPaddingVertical =
            a.getDimension(com.android.email.R.styleable.TextViewTabIndicator_tab_vertical_padding, -1f).toInt()
        a.recycle()
    }

    private fun createTabViews() {
        // Null or empty names leave tabViews null, which makes isValidIndex false and skips click
        // binding.
        if (tabNames != null && tabNames!!.size > 0) {
            val names = tabNames
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            tabViews = Array(
                names!!.size
            ) { i ->
                val itemView =
                    TabTextViewItemView(
                        context,
                        tabPaddingHorizontal,
                        tabPaddingVertical
                    )
                itemView.setTabName(names[i])
                val textWidth = paint!!.measureText(names[i]).toInt()
                // Tracks the narrowest label width; 0 means no width has been recorded yet.
                if (minTextWidth == 0 || minTextWidth > textWidth) {
                    minTextWidth = textWidth
                }
                // All tabs share one LayoutParams instance with wrap-content size.
                tabContainer!!.addView(itemView, params)
                itemView
            }
            bindTabClicks()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val names = tabNames
        if (names != null && names.isNotEmpty()) {
            val widthArray = FloatArray(names.size) { i ->
                paint!!.measureText(names[i])
            }
            val widthNameSum = widthArray.sum()
            val minWidthSpace = dpToPx(context, 20f)
            // Example: viewWidth 1000 and labels measuring 100, 200 and 300 leave 400 spare, so
            // each tab gets 133 more, giving minimums of 233, 333 and 433. A share under 20dp is
            // raised to 20dp.
            if (widthNameSum < viewWidth) {
                var space = ((viewWidth - widthNameSum) / names.size).toInt()
                if (space < minWidthSpace) {
                    space = minWidthSpace
                }
                for (i in widthArray.indices) {
                    widthArray[i] = widthArray[i] + space
                    (tabContainer!!.getChildAt(i) as TabTextViewItemView).setMinimumWidth(widthArray[i].toInt())
                }
            } else {
                // The labels already fill the width, so each gets only the 20dp gap and the scroll
                // view lets the row extend past the screen.
                for (i in widthArray.indices) {
                    widthArray[i] = widthArray[i] + minWidthSpace
                    (tabContainer!!.getChildAt(i) as TabTextViewItemView).setMinimumWidth(widthArray[i].toInt())
                }
            }
        }
        // Minimum widths are set on the tabs before the normal measure pass, so that pass takes
        // them into account.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun selectInitialTab() {
        if (isValidIndex(selectedIndex)) {
            // Shows the initial tab as selected without animation.
            tabViews!![selectedIndex].updateSelection(true, false)
        }
    }

    private fun bindTabClicks() {
        if (tabViews != null && tabViews!!.size > 0) {
            for (i in tabViews!!.indices) {
                tabViews!![i].setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        // Clicks always pass smoothScroll as false, so the listener is notified of
                        // every click.
                        selectTab(i, false)
                    }
                })
            }
        }
    }

    private fun isValidIndex(index: Int): Boolean {
        // True when both names and views exist and the index is below both sizes.
        return tabNames != null && tabNames!!.isNotEmpty() && tabViews != null && tabViews!!.isNotEmpty() && index < tabNames!!.size && index < tabViews!!.size
    }

    fun getTabSelectIndex(): Int {
        return selectedIndex
    }

    /**
     * Moves the selection without animation and without notifying the listener. The new tab is
     * selected before the old one is cleared, and the index must be within tabViews.
     */
    fun setCurrentItem(index: Int) {
        if (selectedIndex != index) {
            tabViews!![index].updateSelection(true, false)
            tabViews!![selectedIndex].updateSelection(false, false)
            selectedIndex = index
        }
    }

    private fun selectTab(index: Int, smoothScroll: Boolean) {
        // Switches the selection with animation; when smoothScroll is true, the listener hears
        // nothing.
        if (selectedIndex != index) {
            tabViews!![index].updateSelection(true, true)
            tabViews!![selectedIndex].updateSelection(false, true)
            selectedIndex = index
            if (!smoothScroll && listener != null) {
                listener!!.onTabSelected(index)
            }
        } else {
            if (!smoothScroll && listener != null) {
                listener!!.onTabReselected(index)
            }
        }
    }



    /**
     * Callbacks for tab clicks: onTabSelected on a change, onTabReselected on a click of the
     * current tab.
     */
    interface OnTVTabSelectChengeListener {


        fun onTabSelected(position: Int)

        fun onTabReselected(position: Int)


    }

}
