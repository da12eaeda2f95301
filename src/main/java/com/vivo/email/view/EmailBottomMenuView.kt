/*
 * Builds the app's bottom menu bar on top of VLinearMenuView and keeps the shared paddings in
 * SpaceSystemHelper in step with whether the bar is shown. Construction runs initMenuView, which
 * decides from the window mode whether the bar fits the system bar height and records
 * alternatePadding. onConfigurationChanged recomputes that decision and reapplies it only when it
 * flips. setVisibilityWithHeight, setContentLayoutVisibility and the post in setMenus all write
 * navBarBottomPadding as navigation bar height, plus menu height while the bar is visible. Item
 * clicks pass through a proxy that drops any callback arriving within 500 ms of the last accepted
 * one.
 */
package com.vivo.email.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.view.animation.PathInterpolator
import androidx.core.view.ViewCompat
import com.android.email.utils.EmailOsProperties
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.android.mail.utils.EmailLog
import com.torviria.widget.vlinearmenu.Menu
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.torviria.widget.vlinearmenu.VLinearMenuView.OnItemClickListener
import com.vivo.email.R

class EmailBottomMenuView(context: Context, set: AttributeSet?) : VLinearMenuView(context, set), OnItemClickListener {
    private val logTag = "EmailBottomMenuView"
    private val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
    /**
     * Cached result of getIsFitSystemBarHeight, so onConfigurationChanged calls
     * setFitSystemBarHeight only when the value actually changes.
     */
    private var fitSystemBarHeight = true
    /**
     * When true, onApplyWindowInsets swaps in the root window insets even outside gesture or
     * immersive mode; false until setIsNeedCheckLauncherTaskbar changes it.
     */
    private var needCheckLauncherTaskbar = false

    init {
        // Runs getIsFitSystemBarHeight during construction, which casts context to Activity, so
        // this view must be created with an Activity context.
        initMenuView()
    }

    fun setMenus(menus: List<Menu>): EmailBottomMenuView {
        // Items are handed to addMenu in list order before the mode and type settings are applied
        // and refreshMenus redraws them.
        menus.forEach { addMenu(it) }
        setMode(3)
        setSeletedState(false)
        setLinearMenuType(1)
        refreshMenus()
        setUseLandStyleWhenOrientationLand(true)
        // Posted so it runs after layout, when measuredHeight holds the real bar height; if the
        // bar is not visible then, the shared padding is left unchanged.
        post {
            //底部菜单栏在显示时，适配全面屏手势导航条高度
            if (visibility == View.VISIBLE) {
                SpaceSystemHelper.navBarBottomPadding = measuredHeight
            }
        }
        bringToFront()
        return this
    }

    /**
     * 内置了防抖功能。我们通过无侵入的“代理模式”，无成本的得到重复点击的控制能力。
     */
    fun setItemClickListener(itemClickListener: OnItemClickListener): EmailBottomMenuView {
        // A new proxy is made on each call, so every listener set here starts with its own
        // debounce clock.
        super.setOnItemClickListener(ItemClickListenerProxy(itemClickListener))
        return this
    }

    fun setMaxItemCount(count: Int): EmailBottomMenuView {
        setMaxItems(count)
        return this
    }

    fun setAllMenusEnable(enable: Boolean): EmailBottomMenuView {
        // Applies immediately to the current listMenu, unlike setMenuEnable, which posts its
        // update.
        listMenu.forEach { it.setEnable(enable) }
        return this
    }

    /**
     * 直接设置是否隐藏 VLinearMenu，而不是像原 VLinearMenu 那样，通过 visibility 设置，会有留白。若想留白，可以改用原来的 setVisibility。
     * 隐藏/显示掉VLinearMenuView
     * @param isVisibility : true 显示 VLinearMenu
     *                       false 隐藏 VLinearMenu
     */
    fun setVisibilityWithHeight(isVisibility: Boolean, contentHeight: Int = resources.getDimensionPixelSize(R.dimen.bottom_menu_height)) {
        // setShowState always gets the full shown height; only the published padding depends on
        // isVisibility. With a 48 px navigation bar and a 56 px menu, shown gives padding 104,
        // hidden gives 48.
        val showStateHeight = SpaceSystemHelper.navigationBarHeight + contentHeight
        val menuCurrentHeight = if (isVisibility)
             contentHeight + SpaceSystemHelper.navigationBarHeight
        else
            SpaceSystemHelper.navigationBarHeight
        val screenHeight = menuCurrentHeight
        //更新底部ScreenBar高度
        SpaceSystemHelper.navBarBottomPadding = screenHeight
        EmailLog.e(logTag, "setVisibilityAnim isVisibility:$isVisibility height:$screenHeight")
        super.setShowState(isVisibility, showStateHeight)
    }

    fun initMenuView() {
        fitSystemBarHeight = getIsFitSystemBarHeight()
        setFitSystemBarHeight(fitSystemBarHeight)
        EmailLog.e(logTag, "initView navigationBarHeight:${SpaceSystemHelper.navigationBarHeight}")
        // Default menu height plus navigation bar height, computed once here and not updated on
        // configuration changes.
        SpaceSystemHelper.alternatePadding = resources.getDimensionPixelSize(R.dimen.bottom_menu_height) + SpaceSystemHelper.navigationBarHeight
    }

    // 非自由窗口模式且分屏位置不为 2 时，适配系统栏高度
    fun getIsFitSystemBarHeight(): Boolean {
        val freeFormFlag = WindowHelper.isFreeformMode(context as Activity)
        // True only when the window is not freeform and the docked side is not 2.
        return (!freeFormFlag) && (WindowHelper.getDockedSide(context) != 2)
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        val gestureLineMode = SpaceSystemHelper.navigationObserverValue
        // A null observer value counts as not gesture mode; only 0 selects gesture mode.
        val gestureMode = (gestureLineMode != null && gestureLineMode == 0)
        var insets2 = insets
        if (gestureMode || EmailOsProperties.isImmersiveV2Enabled() || needCheckLauncherTaskbar) {
            // Root insets are used only when one of the three conditions holds and the view has
            // root insets; otherwise the insets passed in reach super unchanged.
            ViewCompat.getRootWindowInsets(this)?.let {
                insets2 = it.toWindowInsets()
            }
        }
        var returnInsets = super.onApplyWindowInsets(insets2)
        return returnInsets
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val isFitSystemBarHeight = getIsFitSystemBarHeight()
        if (isFitSystemBarHeight != this.fitSystemBarHeight) {
            this.fitSystemBarHeight = isFitSystemBarHeight
            setFitSystemBarHeight(isFitSystemBarHeight)
        }
    }

    override fun setContentLayoutVisibility(visibility: Int) {
        super.setContentLayoutVisibility(visibility)
        val navHeight = SpaceSystemHelper.navigationBarHeight
        // Same rule as setVisibilityWithHeight, but always with the default bottom_menu_height.
        val screenHeight = if (visibility == View.VISIBLE)
            navHeight + resources.getDimensionPixelSize(R.dimen.bottom_menu_height) else navHeight
        //底部ScreenBar高度：
        // 当menu隐藏时，将底部padding设置为导航栏高度
        // 当menu显示时，再加上底栏高度
        SpaceSystemHelper.navBarBottomPadding = screenHeight
    }

    /**
     * 设置是否需要重新获取 RootWindowInsets
     */
    fun setIsNeedCheckLauncherTaskbar(isNeedCheckLauncherTaskbar: Boolean) {
        this.needCheckLauncherTaskbar = isNeedCheckLauncherTaskbar
    }

    /**
     * 设置菜单单项，部分可用逻辑
     * * @param enableCallBack 回调方法，按菜单项返回是否可用
     */
    fun setMenuEnable(enableCallBack: ((Int) -> Boolean)) {
        // Deferred to the next frame; each item's itemId is passed to the callback, and its result
        // enables or disables that item.
        post {
            listMenu.forEach {
                it.setEnable(enableCallBack.invoke(it.itemId))
            }
        }
    }

    /**
     * 0 - 1
     */
    fun setViewBlurAlpha(alpha: Float) {
        // Blur alpha is applied when blur worked; if blur failed and the menu type is not 1, the
        // alpha is ignored.
        if (isBlurSuccess) {
            setVLinearMenuViewBlureAlpha(alpha)
        } else if (linearMenuType == 1) {
            //背景模糊未生效时的保底方案
            applyCornerBlur(alpha, 1.0f)
        }
    }

    /**
     * 显示/隐藏底栏，高度使用默认底栏高度
     */
    fun setVisibilityAnim(isVisibility: Boolean) {
        setVisibilityWithHeight(isVisibility)
    }

    /**
     * 内置的防抖功能
     */
    private class ItemClickListenerProxy(private val listener: OnItemClickListener) : OnItemClickListener {

        // 防抖间隔
        private val debounceInterval = 500

        // 上次点击时间
        private var lastClickTime = 0L

        // 检查是否需要防抖
        private fun isDebounced(): Boolean {
            // A click passes when more than 500 ms have elapsed since the last accepted one. Only
            // accepted clicks move lastClickTime, so rapid taps do not extend the window. Example:
            // taps at 10000, 10300 and 10600 ms give accept, drop (300), accept (600). A gap of
            // exactly 500 is dropped.
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > debounceInterval) {
                lastClickTime = currentTime
                return false
            }

            return true
        }

        /**
         * All three callbacks share one lastClickTime, so a menu click within 500 ms of an item
         * click is dropped too.
         */
        override fun onItemClick(order: Int) {
            if (!isDebounced()) {
                listener.onItemClick(order)
            }
        }

        override fun onMenuClick(menu: Menu?) {
            if (!isDebounced()) {
                listener.onMenuClick(menu)
            }
        }

        override fun onMenuSelectChanged(menu: Menu?, isChecked: Boolean) {
            if (!isDebounced()) {
                listener.onMenuSelectChanged(menu, isChecked)
            }
        }
    }
}
