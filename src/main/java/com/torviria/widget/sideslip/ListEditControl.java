/*
 * Draws one check drawable beside a list row and slides the row's registered child views aside to
 * make room for it. The owning ViewGroup passes itself as parent. setCheckDrawable sets the
 * drawable, margins and direction and works out the slide distance, and addItemView records up to
 * 20 views. setProgress moves those views by progress times that distance, and draw paints the
 * drawable at the current alpha on the parent's canvas. The checked state is held here and copied
 * into the drawable's state set.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.torviria.core.utils.VLogUtils;

public class ListEditControl implements Checkable {

    /**
     * Parallel fixed-size arrays filled by addItemView. Only the first itemCount entries are
     * valid.
     */
    private float[] itemOriginX;
    private View[] itemViews;

    private boolean checked = false;

    /**
     * Signed pixel distance the views move at progress 1: positive when ltr is true, negative
     * otherwise.
     */
    private int translationDistance;
    private int controlWidth;
    private int controlHeight;
    private View anchorView;
    private Drawable checkDrawable;

    private int itemCount = 0;
    private boolean ltr = true;
    private int leftMargin = 15;
    private int rightMargin = 15;
    /**
     * -1 means draw centres the check vertically. Any other value is a distance from the top.
     */
    private int topOffset = -1;
    private ViewGroup parent;
    private Context context;
    /**
     * Ranges from 0 to 255, scaled from the 0 to 1 value passed to setAlpha.
     */
    private int alpha = 0;
    private int visibility = View.VISIBLE;

    private float progress;
    private boolean rtl = false;

    public ListEditControl(Context context, ViewGroup parent) {
        itemViews = new View[20];
        itemOriginX = new float[20];

        this.parent = parent;
        this.context = context;
    }

    private void updateTranslation() {
        // For example, margins of 15 and 15 with a 60 pixel drawable give 90, or -90 when ltr is
        // false.
        translationDistance = leftMargin + controlWidth + rightMargin;

        if (!ltr) {
            translationDistance = -(leftMargin + controlWidth + rightMargin);
        } else {
            translationDistance = leftMargin + controlWidth + rightMargin;
        }
    }

    private boolean isRtl() {
        return rtl;
    }

    public void addItemView(View v) {
        // Views past the twentieth are dropped without notice.
        if (itemCount >= 20) {
            return;
        }

        itemViews[itemCount] = v;
        itemOriginX[itemCount] = v.getX();

        itemCount++;
    }

    void resetItems() {
        // Only the count is reset. Old array entries stay until the next addItemView calls
        // overwrite them.
        itemCount = 0;
    }

    public void draw(Canvas canvas) {
        if (visibility != View.VISIBLE) {
            return;
        }

        float ty;
        if (topOffset == -1) {
            // The check is centred in the parent height, plus the anchor's height when an anchor
            // is visible. Integer division truncates, so a height of 101 with a 60 pixel drawable
            // gives ty 20.
            ty = (parent.getHeight()
                    + (anchorView != null && anchorView.getVisibility() == View.VISIBLE
                    ? anchorView.getHeight()
                    : 0)
                    - controlHeight) / 2;
        } else {
            ty = (topOffset + (anchorView == null ? 0 : anchorView.getHeight()));
        }

        float tx;
        // The check goes on the left when the style direction and the layout direction agree, and
        // at the right edge otherwise. With width 1080, drawable 60 and leftMargin 24, the right
        // case gives tx 996 past the parent's x.
        if ((ltr && !isRtl())
                || (!ltr && isRtl())) {
            tx = parent.getX() + leftMargin;
        } else {
            tx = parent.getX() + parent.getWidth() - controlWidth - leftMargin;
        }

        if (checkDrawable != null) {
            // Bounds are reset to the intrinsic size on every frame. Position comes from the
            // canvas translation instead.
            checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
            canvas.save();
            canvas.translate(tx, ty);
            checkDrawable.setAlpha(alpha);
            checkDrawable.draw(canvas);
            canvas.restore();
        }
    }

    protected void setCheckDrawable(Drawable resid, int left, int top, int right, boolean ltr) {
        this.checkDrawable = resid;
        this.leftMargin = left;
        this.topOffset = top;
        this.rightMargin = right;
        this.ltr = ltr;

        // The drawable's callback is cleared and its pending scheduled frames are dropped before
        // the parent becomes its callback. After that, the drawable's animations invalidate this
        // row.
        checkDrawable.setCallback(null);
        parent.unscheduleDrawable(checkDrawable);
        checkDrawable.setCallback(parent);
        // A newly set drawable always starts unchecked.
        setChecked(false);
        controlWidth = checkDrawable.getIntrinsicWidth();
        controlHeight = checkDrawable.getIntrinsicHeight();

        updateTranslation();
    }

    protected boolean refreshDrawable() {
        // Returns true when a drawable is already attached, which tells the caller to keep it
        // rather than build a new one.
        if (checkDrawable != null) {
            checkDrawable.setCallback(null);
            parent.unscheduleDrawable(checkDrawable);
            checkDrawable.setCallback(parent);
            return true;
        }

        return false;
    }

    public boolean isShown() {
        return alpha != 0 && visibility == View.VISIBLE;
    }

    void jumpDrawableState() {
        if (checkDrawable != null) {
            checkDrawable.jumpToCurrentState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setAlpha(float a) {
        // For example, 0.5 becomes 127 after truncation.
        alpha = (int) (a * 255);
    }

    public void setProgress(float progress) {
        this.progress = progress;

        boolean rtl = isRtl();
        for (int i = 0; i < itemCount; i++) {
            if (!rtl) {
                // For example, a distance of 90 at progress 0.5 moves each view 45 pixels, or -45
                // when rtl is true.
                itemViews[i].setTranslationX(progress * translationDistance);
            } else {
                itemViews[i].setTranslationX(-progress * translationDistance);
            }
        }
        parent.invalidate();
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;

        updateTranslation();
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;

        updateTranslation();
    }

    protected void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public void setEditControlVisible(int visibility) {
        if (this.visibility != visibility) {
            VLogUtils.logDebugWithCaller("setEditControlVisible from : " + this.visibility + " , to : " + visibility);
        }
        this.visibility = visibility;
    }

    protected boolean ownsDrawable(Drawable d) {
        return checkDrawable != null && checkDrawable.equals(d);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (checkDrawable != null) {
            // A negated attribute in a state set matches only when that state is absent. Both
            // branches include state_focused and follow the parent's enabled state.
            int state_enabled = -android.R.attr.state_enabled;
            if (checked) {
                checkDrawable.setState(new int[]{android.R.attr.state_checked,
                        android.R.attr.state_focused,
                        parent.isEnabled() ? android.R.attr.state_enabled : state_enabled});
            } else {
                checkDrawable.setState(new int[]{-android.R.attr.state_checked,
                        android.R.attr.state_focused,
                        parent.isEnabled() ? android.R.attr.state_enabled : state_enabled});
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
