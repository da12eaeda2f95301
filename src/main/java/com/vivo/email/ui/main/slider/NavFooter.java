/*
 * Tree item type for the sort-mode footer row, using the nav_footer layout.
 */
package com.vivo.email.ui.main.slider;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

/**
 * 侧滑菜单排序模式下的脚布局：新建文件夹
 */
public class NavFooter implements LayoutItemType {

    @Override
    public int getLayoutId() {
        return R.layout.nav_footer;
    }
}
