/*
 * Overrides the title callbacks with empty bodies, so those calls are ignored. setTitleMargins and
 * getTitleView are not overridden and keep the interface defaults.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class VToolBarTitleCallBackDefaultImpl implements VToolBarTitleCallBack {
    @Override
    public void setTitle(CharSequence title) {

    }

    @Override
    public void setSubtitle(CharSequence subtitle) {

    }

    @Override
    public void setTitleColor(ColorStateList titleColor) {

    }

    @Override
    public void setSubtitleColor(ColorStateList subtitleColor) {

    }

    @Override
    public void setTitleTextSize(float titleSize) {

    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {

    }

    @Override
    public void setSubtitleTextSize(float subtitleSize) {

    }

    @Override
    public void setIconScale(float startIconScale) {

    }

    @Override
    public boolean setLogo(Drawable logo) {
        // Defers to the interface default, which returns false.
        return VToolBarTitleCallBack.super.setLogo(logo);
    }

    @Override
    public void setBold(boolean boldTitle) {

    }
}
