package com.vivo.email.widget.search

import com.torviria.widget.search.VSearchView
import com.vivo.email.widget.search.anim.ISearchAnimListener

/**
 * 搜索视图生命周期观察者实现类
 *
 */
class SearchViewLifecycleObserverImpl : VSearchView.SearchListener {
    /**
     * 动画监听，具体表现请参考[ISearchAnimListener]
     */
    private val animListeners = mutableListOf<ISearchAnimListener>()

    /**
     * 搜索内容变动监听
     */
    private var queryListener: ISearchQueryListener? = null

    /**
     * 触发自定义的动画逻辑
     * @param showTo 到达状态 TRUE为搜索开关打开，即使用搜索状态，FALSE为搜索开关关闭，即页面恢复初始状态
     */
    private fun dispatchContentAnim(showTo: Boolean) {
        // Note the crossing: switching on calls onSearchFullHide, switching off calls
        // onSearchSwitchOn.
        animListeners.forEach {
            if (showTo) {
                it.onSearchFullHide()
            } else {
                it.onSearchSwitchOn()
            }
        }
    }

    /**
     * 触发搜索框自身动画效果
     */
    private fun dispatchSearchAnim(showTo: Boolean) {
        // Switching on calls onSearchFullShow, switching off calls onSearchSwitchOff.
        animListeners.forEach {
            if (showTo) {
                it.onSearchFullShow()
            } else {
                it.onSearchSwitchOff()
            }
        }
    }

    /**
     * 搜索开关切换时回调，分发搜索框动画
     * @param switchOn 是否为打开开关
     */
    override fun onSwitchStart(switchOn: Boolean) {
        // The switch start drives the search box side of the animation listeners.
        dispatchSearchAnim(switchOn)
    }

    /**
     * 搜索开关切换时回调，分发内容动画
     * @param switchOn 是否为打开开关
     */
    override fun onSwitchEnd(switchOn: Boolean) {
        // The switch end drives the content side, using the crossed mapping in dispatchContentAnim.
        dispatchContentAnim(switchOn)
    }

    /**
     * Always returns true for every search click.
     */
    override fun processSearchClick(): Boolean {
        return true
    }

    /**
     * 当搜索内容变动时，参考[ISearchQueryListener]
     * @param queryTxt 变动内容
     */
    override fun onSearchTextChanged(queryTxt: String) {
        queryListener?.onSearchTextChanged(queryTxt)
    }

    /**
     * Passing null stops text change forwarding.
     */
    fun setQueryListener(listener: ISearchQueryListener?) {
        this.queryListener = listener
    }

    /**
     * Returns the live mutable list as a read-only view; callers register listeners by casting or
     * holding it, and changes show up on the next dispatch.
     */
    fun getAnimListeners(): List<ISearchAnimListener> {
        return animListeners
    }
}
