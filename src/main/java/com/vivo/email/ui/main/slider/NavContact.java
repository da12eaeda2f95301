/*
 * Tree item type for the drawer's contacts entry, using the nav_contact layout.
 */
package com.vivo.email.ui.main.slider;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

/**
 * 侧滑菜单联系人入口
 */
public class NavContact implements LayoutItemType {

    @Override
    public int getLayoutId() {
        return R.layout.nav_contact;
    }
}
