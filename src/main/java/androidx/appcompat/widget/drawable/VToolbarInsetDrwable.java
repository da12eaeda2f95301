/*
 * Wraps another drawable and repositions itself inside the View that is set as its callback. When
 * its bounds change, or the inset padding or origin padding is set, updateBounds does four things.
 * It measures the host view and its content (for a TextView, its text lines) and grows or shifts
 * the content box by the inset padding. It then centers that box in the view using gravity and the
 * current locale's layout direction, and shifts it by the offsets. Finally it clips the box to the
 * view. draw paints the wrapped drawable, getPadding reports horizontal padding built from the
 * origin and inset padding, and applyGradientTint recolors a wrapped GradientDrawable.
 */
package androidx.appcompat.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;

import java.util.Locale;

public class VToolbarInsetDrwable extends InsetDrawable {


    private int gravity = Gravity.CENTER;

    // insetPadding
    private final Rect insetPadding = new Rect();

    /**
     * Selects which part of a wrapped GradientDrawable applyGradientTint clears: 3 removes the
     * stroke, 2 makes the fill transparent, and any other value leaves both.
     */
    private final int insetMode;

    // 垂直方向偏移量
    private int offsetY = 0;
    // 水平方向偏移量
    private int offsetX = 0;

    public VToolbarInsetDrwable(Drawable drawable, Rect rect, int mode) {
        // The inset handed to the superclass is 0; spacing comes from insetPadding in updateBounds
        // instead.
        super(drawable, 0);
        // The values are copied into the final field, so later changes to the caller's Rect do not
        // affect this drawable.
        this.insetPadding.set(rect);
        this.insetMode = mode;
    }



    // 更新bounds的位置
    private void updateBounds() {
        // Both helpers return null when the callback is not a View, and then nothing is
        // recomputed.
        final Rect viewRect = getViewBounds();
        final Rect contentRect = getContentBounds();
        final Rect bounds = getBounds();
        if (viewRect == null || contentRect == null) {
            return;
        }
        // Each side is added, so right and bottom grow the box while left and top shift it and
        // shrink it; e.g. content 60x20 with insets (4,2,6,2) becomes (4,2,66,22), a 62x20 box.
        contentRect.left += insetPadding.left;
        contentRect.top += insetPadding.top;
        contentRect.right += insetPadding.right;
        contentRect.bottom += insetPadding.bottom;

        final Rect targetRect = new Rect();
        // Only the width and height of contentRect are used here: with CENTER, a 62x20 box in a
        // 100x40 view lands at (19,10,81,30).
        Gravity.apply(
                gravity,
                contentRect.width(),
                contentRect.height(),
                viewRect,
                targetRect,
                getLayoutDirection()
        );
        targetRect.offset(offsetX, offsetY);
        final Rect resultRect = new Rect();
        // Clips the placed box to the view; if they do not overlap, the result is empty and the
        // unclipped box is kept.
        resultRect.setIntersect(viewRect, targetRect);
        if (!resultRect.isEmpty()) {
            targetRect.set(resultRect);
        }
        final Rect newRect = new Rect(targetRect);
        // 如果 bounds没有发生变化，则不处理
        if (bounds.left != newRect.left ||
            bounds.top != newRect.top ||
            bounds.right != newRect.right ||
            bounds.bottom != newRect.bottom
        ) {
            // setBounds runs onBoundsChange again, which calls this method once more; that pass
            // computes the same rect, so the comparison above ends the cycle.
            setBounds(newRect);
            // No redraw is requested while bounds is empty.
            if (!bounds.isEmpty()) {
                invalidateSelf();
            }
        }
    }

    /**
     * Static entry point that ignores a null drawable; the tint only has an effect when the
     * wrapped drawable is a GradientDrawable.
     */
    public static void applyTint(VToolbarInsetDrwable drawable, ColorStateList csl) {
        if (drawable == null) {
            return;
        }
        drawable.applyGradientTint(csl);
    }


    // 计算被调用view内容的区域
    public Rect getContentBounds() {
        Drawable.Callback callback = getCallback();
        if (!(callback instanceof View)) {
            return null;
        }
        int width, height;
        View view = (View) callback;
        width = view.getRight() - view.getLeft();
        height = view.getBottom() - view.getTop();
        if (!(view instanceof TextView)) {
            return new Rect(0, 0, width, height);
        }
        TextView textView = (TextView) view;
        final Rect textRect = new Rect();
        int maxWidth = 0, maxHeight = 0;
        // Height adds one line height per line and width keeps the widest bounds read; both are
        // capped at the view size, so a text with no lines gives a 0x0 rect.
        int lineCount = textView.getLineCount();
        int singLineHeight = textView.getLineHeight();
        for (int i = 0; i < lineCount; i++) {
            textView.getLineBounds(0, textRect);
            maxWidth = Math.max(textRect.width(), maxWidth);
            maxHeight += singLineHeight;
        }
        maxWidth = Math.min(maxWidth, width);
        maxHeight = Math.min(maxHeight, height);
        return new Rect(0, 0, maxWidth, maxHeight);
    }

    // 获取被调用view的区域
    public Rect getViewBounds() {
        Drawable.Callback callback = getCallback();
        if (!(callback instanceof View)) {
            return null;
        }
        View view = (View) callback;
        return new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
    }

    public void setInsetPadding(Rect rect) {

        // Equal padding skips the work; otherwise the values are copied and the bounds recomputed.
        if (this.insetPadding.equals(rect)) {
            return;
        }
        this.insetPadding.set(rect);
        updateBounds();
    }

    @Override
    public void draw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        final int saveCount = canvas.save();
        try {
            // The wrapped drawable draws on its own saved canvas state, which is restored afterwards.
            getDrawable().draw(canvas);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Horizontal padding of the host layout, read only by getPadding; null is stored as all zeros.
     */
    private final Rect viewGroupOriginPadding = new Rect();
    public void setViewGroupOriginPadding(Rect originPadding) {
        if (originPadding == null) {
            originPadding = new Rect();
        }
        viewGroupOriginPadding.set(originPadding);
        updateBounds();
    }

    public void applyGradientTint(ColorStateList tint) {
        if (!(getDrawable() instanceof GradientDrawable)) {
            return;
        }
        final GradientDrawable drawable = (GradientDrawable) getDrawable();
        // mutate comes first so the tint and the stroke or color change stay on this instance
        // rather than its shared constant state.
        drawable.mutate();
        drawable.setTintList(tint);
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        if (insetMode == 3) {
            drawable.setStroke(0, Color.TRANSPARENT);
        } else if (insetMode == 2) {
            drawable.setColor(Color.TRANSPARENT);
        }
    }


    @Override
    public ConstantState getConstantState() {
        return super.getConstantState();
    }

    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getLayoutDirection() {
        // Direction comes from the default locale, not from the host view, so the START and END
        // sides in Gravity.apply follow the locale.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }


    @Override
    public boolean getPadding(Rect padding) {
        // 原始padding
        padding.left = viewGroupOriginPadding.left - insetPadding.left;
        padding.right = viewGroupOriginPadding.right + insetPadding.right;
        // 清理上下的padding
        padding.top = 0;
        padding.bottom = 0;
        VLogUtils.logDebug(VToolbarInsetDrwable.class.getSimpleName(), "getPadding: viewGropOriginPadding = " + viewGroupOriginPadding
                + ";insetPadding = " + insetPadding + ";padding = " + padding);
        // The OR of the four insets is non-zero exactly when any inset is non-zero, so true means
        // some inset is set even though top and bottom padding were just cleared.
        return (insetPadding.left
                | insetPadding.right
                | insetPadding.top
                | insetPadding.bottom)
                != 0;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        VLogUtils.logInfo(VToolbarInsetDrwable.class.getSimpleName(), "onBoundsChange: rect0 = " + rect + ";rect1 = " + getBounds());
        // The placed rect is recomputed first; the wrapped drawable then receives the rect passed
        // in here.
        updateBounds();
        if (getDrawable() != null) {
            getDrawable().setBounds(rect);
        }
    }
}
