/*
 * Tree item type for one account row of the drawer; it maps to the nav_account layout.
 */
package com.vivo.email.ui.main.slider;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

/**
 * 侧滑菜单帐户行（每个帐户一行，最后一行是添加帐户）
 */
public class NavAccount implements LayoutItemType {

    @Override
    public int getLayoutId() {
        return R.layout.nav_account;
    }
}
