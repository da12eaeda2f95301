/*
 * Declares the settings entry of the navigation tree, whose layout is nav_setting.
 */
package com.vivo.email.ui.main.slider

import com.vivo.email.R
import com.vivo.email.ui.main.slider.tree.LayoutItemType

/**
 * @Description : 侧滑菜单设置项
 */
class NavSetting: LayoutItemType {

    override fun getLayoutId(): Int = R.layout.nav_setting
}
