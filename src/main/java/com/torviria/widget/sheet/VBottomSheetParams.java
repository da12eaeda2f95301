/*
 * Mutable holder, with no logic, for the options of a sheet: title parts, message, main button
 * icon and listener, custom title, content and footer views, and a secondary icon with its close
 * listener.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class VBottomSheetParams {
    public CharSequence title;
    public String description;
    public Drawable icon;
    public int titleGravity;
    public int titleImageGravity = 0;
    public View subtitleView;
    public CharSequence message;
    //按钮
    public Drawable buttonIcon;
    public View.OnClickListener mainButtonListener;
    public int buttonGravity = 0;
    public int iconGravity = 0;

    public View titleView;
    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;
    public View footerView;

    public Drawable secondaryIcon;
    public View.OnClickListener closeListener;
}
