/*
 * Base for the blank view's action button: the constructor builds the wrapped view through
 * createView, and the setters act on that view. The create factory always returns a
 * VOperateButton, which overrides these methods.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

public class OperateButton {
    public View view;
    public Context context;
    /**
     * Starts true and is read by subclasses when they apply colors.
     */
    protected boolean followSystemColor = true;

    /**
     * createView is overridable and runs here, before any subclass field initializers run.
     */
    public OperateButton(Context context, int buttonSize) {
        this.context = context;
        view = createView(context, buttonSize);
    }

    public View createView(Context context, int buttonSize) {
        throw null;
    }

    public static OperateButton create(Context context, int buttonSize) {
        return new VOperateButton(context, buttonSize);
    }

    public View getView() {
        return view;
    }

    /**
     * Does nothing here; VOperateButton calls it before applying its own colors.
     */
    public void updateColors(int color,float bgAlphaF, boolean isRoundWeediness) {
    }

    public void setMinLines(int lines) {
        throw null;
    }

    public void setMaxWidth(int maxWidth) {
        throw null;
    }

    public void setMinHeight(int minHeight) {
        throw null;
    }

    public void setMinWidth(int minWidth) {
        throw null;
    }

    public void setText(CharSequence text) {
        throw null;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        throw null;
    }
}
