/*
 * Tree item type for the drawer's attachments entry, using the nav_attachment layout.
 */
package com.vivo.email.ui.main.slider;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

/**
 * 侧滑菜单附件入口
 */
public class NavAttachment implements LayoutItemType {

    @Override
    public int getLayoutId() {
        return R.layout.nav_attachment;
    }
}
