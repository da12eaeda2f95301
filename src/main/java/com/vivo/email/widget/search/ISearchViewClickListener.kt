/*
 * Declares one callback, returning a Boolean, for clicks on a search view.
 */
package com.vivo.email.widget.search

/**
 *　@desc 搜索框状态拦截点击事件
 */
interface ISearchViewClickListener {
    fun onSearchViewClick(): Boolean
}
