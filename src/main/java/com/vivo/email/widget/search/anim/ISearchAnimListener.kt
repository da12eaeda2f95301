package com.vivo.email.widget.search.anim

/**
 * 定义调用时机的生命周期回调，具体动画内容参考以下实现类
 * @see EmailSearchViewAnim
 */
interface ISearchAnimListener {
    /**
     * 开关关闭，搜索返回
     */
    fun onSearchSwitchOff()

    /**
     * 开关打开，搜索展开
     */
    fun onSearchSwitchOn()

    /**
     *完全展开搜索状态
     */
    fun onSearchFullShow()

    /**
     * 完全收起搜索状态
     */
    fun onSearchFullHide() {}

    /** Each frame of the search animation; listeners that don't follow it leave this empty. */
    fun onSearchAnimFrame(i: Int) {}
}
