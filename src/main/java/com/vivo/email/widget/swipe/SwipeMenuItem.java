/*
 * Holds the look of one swipe-menu button, which SwipeMenuView reads through the getters. Only the
 * image has a setter here, and it returns the item so calls can chain.
 */
package com.vivo.email.widget.swipe;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * One button of a swipe menu, as SwipeMenuView lays it out. Zero sizes, null drawables and colours
 * leave SwipeMenuView's defaults in place.
 */
public class SwipeMenuItem {
    private Drawable background;
    private Drawable image;
    private Drawable iconBackground;
    private String text;
    private CharSequence contentDescription;
    private ColorStateList textColor;
    private Typeface typeface;
    /**
     * Text size, text appearance, icon size, width and weight all start at 0, which marks them as
     * unset.
     */
    private int textSize;
    private int textAppearance;
    private int iconSize;
    private int width;
    /**
     * Unless changed, the button fills the menu's height.
     */
    private int height = LinearLayout.LayoutParams.MATCH_PARENT;
    private int weight;
    /**
     * Unless changed, the content is centred.
     */
    private int gravity = Gravity.CENTER;
    private int paddingLeft;
    private int paddingRight;

    public Drawable getBackground() {
        return background;
    }

    public Drawable getImage() {
        return image;
    }

    public SwipeMenuItem setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public Drawable getIconBackground() {
        return iconBackground;
    }

    public String getText() {
        return text;
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }
}
