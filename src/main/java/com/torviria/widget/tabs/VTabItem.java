/*
 * Declares a tab item that exposes its text and icon views and accepts text. Every other setter is
 * a default method with an empty body, so an implementation overrides only the settings it
 * supports.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface VTabItem {
    TextView getTextView();

    ImageView getIconView();

    void setText(final CharSequence text);

    default void setColors(ColorStateList colors) {
    }

    default void setIndicatorOffsetY(int offset){
    }

    default void setFollowNightSystemColor(boolean followNightSystemColor){

    }

    default void setIndicatorHeight(int indicatorHeight) {

    }

    default void setIndicatorColor(int indicatorColor) {
    }

    default void setAnimationDuration(int animationDuration) {

    }

    default void setAnimType(int animType) {
    }

    default void setTabItemVisible(boolean visible) {
    }

    default void setTabLayoutArea(int area) {
    }
}
