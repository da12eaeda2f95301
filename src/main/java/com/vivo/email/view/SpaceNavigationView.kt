/*
 * A bottom menu bar built on VLinearMenuView that sets itself up once when constructed and then
 * adjusts how it fits the system navigation bar. updateFitSystemBarHeight decides whether to
 * reserve the navigation bar height, using window mode, device type, the navigation observer
 * value, the immersive V2 flag and taskbar state. refreshForActivity reruns that decision after
 * recomputing the bar height. onApplyWindowInsets may swap in root window insets, and
 * setIsNeedCheckLauncherTaskbar is one of the things that turns this on. State is shared through
 * SpaceSystemHelper: navBarBottomPadding is overwritten with navigationBarHeight at construction
 * and on every refresh.
 */
package com.vivo.email.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import com.android.email.utils.EmailOsProperties
import com.android.email.utils.LauncherTaskbarListener
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.torviria.widget.vlinearmenu.Menu
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.email.R
import com.vivo.email.util.OsProperties

class SpaceNavigationView(context: Context, attrs: AttributeSet?) :
    VLinearMenuView(context, attrs) {

    init {
        initView(context)
    }

    /**
     * Runs from the constructor. It adds a single menu built from null, an empty string and -1,
     * sets mode 3, and refreshes the menus before the insets, background and fit are applied.
     */
    private fun initView(context: Context) {
        id = R.id.space_bottom_menu_bar
        addMenu(Menu(null, "", -1))
        setMode(3)
        setSeletedState(false)
        refreshMenus()
        applyWindowInsets()
        // Full-screen takes precedence and sets the panel background with blur alpha 0. Otherwise
        // the view's own background is set only when no global theme applies, which leaves the
        // theme's background in place.
        if (SpaceSystemHelper.isFullScreenEnabled) {
            background = ColorDrawable(
                context.resources.getColor(R.color.panel_background)
            )
            setViewBlurAlpha(0f)
        } else if (!isApplyGlobalTheme) {
            background = ColorDrawable(
                context.resources.getColor(R.color.space_navigation_view_bg_color)
            )
        }
        setUseLandStyleWhenOrientationLand(true)
        updateFitSystemBarHeight()
        bringToFront()
        visibility = View.VISIBLE
        setContentLayoutVisibility(View.GONE)
        SpaceSystemHelper.navBarBottomPadding =
            SpaceSystemHelper.navigationBarHeight
    }

    /**
     * Declared after the init block, so its initializer runs only after initView has finished. It
     * is read only by onApplyWindowInsets.
     */
    private var isNeedCheckLauncherTaskbar = false

    fun setIsNeedCheckLauncherTaskbar(needCheck: Boolean) {
        isNeedCheckLauncherTaskbar = needCheck
    }

    /**
     * 根据导航观察者值、沉浸式状态与任务栏状态更新是否适配系统导航栏高度
     */
    @Suppress("DEPRECATION")
    fun updateFitSystemBarHeight() {
        // Needs an Activity context. Freeform mode, docked side 2 or a tablet always gives false.
        // Otherwise the result is true when the observer value is 0, immersive V2 is off, or the
        // taskbar is shown for others. For example, observer value 1 with immersive V2 on and no
        // taskbar gives false.
        val isFit = if (WindowHelper.isFreeformMode(context as Activity) ||
            WindowHelper.getDockedSide(context) == 2 ||
            OsProperties.isTabletDevice()
        ) {
            false
        } else {
            // A null observer value does not equal 0, so it counts as not needing the fit here.
            val needFitValue = SpaceSystemHelper.navigationObserverValue == 0
            if (needFitValue || !EmailOsProperties.isImmersiveV2Enabled() ||
                LauncherTaskbarListener.getInstance().isTaskbarShownForOthers
            ) {
                true
            } else false
        }
        setFitSystemBarHeight(isFit)
    }

    /**
     * Recomputes the shared bar height for this activity first, so the bottom padding copied
     * afterwards picks up the new height.
     */
    fun refreshForActivity(activty: Activity) {
        SpaceSystemHelper.updateNavigationBarHeightFor(activty)
        updateFitSystemBarHeight()
        SpaceSystemHelper.navBarBottomPadding =
            SpaceSystemHelper.navigationBarHeight
    }

    /**
     * 满足条件时改用根视图的insets
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // Root insets replace the passed insets when the observer value is 0, immersive V2 is on,
        // or taskbar checking was requested. If the view has no root insets yet, the passed insets
        // are kept.
        val value = SpaceSystemHelper.navigationObserverValue
        val useInsets = if ((value != null && value == 0) || EmailOsProperties.isImmersiveV2Enabled() ||
            isNeedCheckLauncherTaskbar
        ) {
            val rootInsets = ViewCompat.getRootWindowInsets(this@SpaceNavigationView)
            if (rootInsets != null) rootInsets.toWindowInsets() else insets
        } else {
            insets
        }
        return super.onApplyWindowInsets(useInsets)
    }

    /**
     * When the blur is working, only its alpha changes. Otherwise, menu type 1 gets a corner blur
     * with this alpha and 1.0f, and other types are left unchanged.
     */
    fun setViewBlurAlpha(alpha: Float) {
        if (isBlurSuccess) {
            setVLinearMenuViewBlureAlpha(alpha)
        } else if (this.linearMenuType == 1) {
            applyCornerBlur(alpha, 1.0f)
        }
    }

}
