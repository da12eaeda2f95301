/*
 * Marks a navigation item that uses the nav_footer2 layout, the one Footer2NodeBinder also names.
 */
package com.vivo.email.ui.main.slider;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

public class NavFooter2 implements LayoutItemType {

    @Override
    public int getLayoutId() {
        return R.layout.nav_footer2;
    }

}
