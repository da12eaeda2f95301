/*
 * Declares the title-area operations a toolbar can forward. Every method has a no-op default, with
 * getTitleView returning null and setLogo returning false, so implementers override only what they
 * support.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface VToolBarTitleCallBack {
    default void setTitle(CharSequence title) {
    }

    default void setTitleMargins(int start, int end) {

    }

    default void setSubtitle(CharSequence subtitle) {
    }

    default void setTitleColor(ColorStateList titleColor) {
    }


    default void setSubtitleColor(ColorStateList subtitleColor) {
    }

    default void setTitleTextSize(float titleSize) {
    }

    default void setContentDescription(CharSequence contentDescription) {
    }

    default View getTitleView() {
        return null;
    }

    default void setSubtitleTextSize(float subtitleSize) {
    }

    default void setIconScale(float startIconScale) {
    }

    /**
     * True means this callback took the logo. The manager ORs these answers together.
     */
    default boolean setLogo(Drawable logo) {
        return false;
    }

    default void setBold(boolean boldTitle) {

    }
}
