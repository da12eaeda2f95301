/*
 * Declares the custom divider entry of the navigation tree, inflated from nav_custom_divider.
 */
package com.vivo.email.ui.main.slider

import com.vivo.email.R
import com.vivo.email.ui.main.slider.tree.LayoutItemType

/**
 * @Description : 自定义分割线
 */
class NavCustomDivider: LayoutItemType {

    override fun getLayoutId(): Int = R.layout.nav_custom_divider
}
