package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VListPopupWindowImageView extends ImageView {

    /**
     * 图标着色颜色列表
     */
    private ColorStateList imageTintList;

    public VListPopupWindowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置着色/Applies the tint list to the drawable if a tint list is set; only vector drawables are tinted.
     *
     * @param drawable The drawable to tint.
     */
    private void applyTint(Drawable drawable) {
        // With no tint list stored, the view's current tint is left as it is, even for a
        // non-vector drawable.
        if (imageTintList == null) {
            return;
        }
        // Non-vector drawables get a null tint so that a tint set for an earlier vector drawable
        // is not carried over.
        if (!(drawable instanceof VectorDrawable)) {
            setImageTintList(null);
        } else {
            setImageTintList(imageTintList);
        }
    }

    /**
     * 设置Drawable，并设置着色/Sets the drawable and applies the currently set tint list to it.
     *
     * @param drawable The drawable to set.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // The tint is chosen from the incoming drawable before it is set, so the tint and drawable
        // change together.
        applyTint(drawable);
        super.setImageDrawable(drawable);
    }

    /**
     * 设置着色颜色列表/Sets the tint list and applies it to the current drawable.
     *
     * @param tintList The tintList to set.
     */
    public void setImageTintListTorviRia(ColorStateList tintList) {
        imageTintList = tintList;
        // Reapplies to the drawable already shown, so the tint list may be set before or after the
        // drawable.
        applyTint(getDrawable());
    }
}
