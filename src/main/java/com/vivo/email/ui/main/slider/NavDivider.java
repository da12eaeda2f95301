package com.vivo.email.ui.main.slider;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

/**
 * 侧滑菜单帐户与文件夹之间的分割线；排序模式下显示拖动提示。
 */
public class NavDivider implements LayoutItemType {
    private final boolean showGuide;
    private boolean editMode;
    private boolean customStyle;

    public NavDivider(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
    }

    /** The drag guide shows in the sort mode, or when asked for. */
    public boolean isShowGuide() {
        return showGuide || editMode;
    }

    /** The plain line shows outside the sort mode unless the custom divider row replaces it. */
    public boolean isShowDivider() {
        return !editMode && !customStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_divider;
    }
}
