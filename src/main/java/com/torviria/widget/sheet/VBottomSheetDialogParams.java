/*
 * Mutable holder, with no logic, for the options of a sheet dialog: content view and its layout
 * params, title, description, icons, message, button, footer, divider and layout settings, all set
 * through public fields.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class VBottomSheetDialogParams {
    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;
    public CharSequence title;
    public String description;
    public Drawable icon;
    public int titleGravity;
    public int titleImageGravity = 0;
    public View subtitleView;
    public Drawable secondaryIcon;
    public CharSequence message;
    public Drawable buttonIcon;
    public int buttonGravity = 0;
    public int iconGravity = 0;

    public View footerView;
    /**
     * 是否拥有分割线
     */
    public boolean hasDivider = false;
    /**
     * 尺寸布局方式
     */
    public int layoutMode = 1;
    public int maxHeight = -1;
}
