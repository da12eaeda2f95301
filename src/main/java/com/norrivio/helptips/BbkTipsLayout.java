/*
 * Draws a tooltip bubble: a rounded box with a triangular arrow on one side. init must run first,
 * because the arrow size, corner radius and padding all stay 0 until it does. updatePadding and
 * getArrowTopPoint read the gravity by the same rules. BOTTOM puts the arrow at the bottom; TOP,
 * or neither LEFT nor RIGHT, puts it at the top; otherwise it goes to the left or right. onDraw
 * works the side back out of the tip point that getArrowTopPoint returns.
 */
package com.norrivio.helptips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bubble of a tips popup: a rounded box with an arrow on one side (the arrow gravity's
 * TOP, BOTTOM, LEFT or RIGHT), placed arrowOffset pixels along that side. The padding keeps the
 * content clear of the arrow.
 */
public class BbkTipsLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private int arrowGravity = Gravity.TOP;
    /**
     * -1 means centred, and arrowCentre treats any negative offset as centred.
     */
    private int arrowOffset = -1;
    private float arrowWidth;
    private float arrowHeight;
    private float cornerRadius;
    private int contentPadding;

    public BbkTipsLayout(Context context) {
        super(context);
    }

    public BbkTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbkTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the default bubble (dark, 12dp corners, 14x7dp arrow) and hides it until it is shown. */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 14 * density;
        arrowHeight = 7 * density;
        cornerRadius = 12 * density;
        contentPadding = Math.round(12 * density);
        // setBackgroundColor later replaces this paint colour.
        paint.setColor(0xE6333333);
        // FrameLayout skips onDraw unless this flag is cleared, so without this line the bubble
        // would not be drawn.
        setWillNotDraw(false);
        setVisibility(View.INVISIBLE);
        updatePadding();
    }

    public void setArrowGravity(int gravity) {
        arrowGravity = gravity;
        updatePadding();
        invalidate();
    }

    /** The arrow's centre, in pixels along its side from the left or top; -1 centres it. */
    public void setArrowOffset(int offset) {
        arrowOffset = offset;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public Size getContentSize() {
        // If the view was never measured, it is measured unconstrained, so the size is the
        // content's natural size plus the padding.
        if (getMeasuredWidth() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return new Size(getMeasuredWidth(), getMeasuredHeight());
    }

    /** The arrow's tip, in this layout's coordinates: the point the show animation grows from. */
    public PointF getArrowTopPoint() {
        int side = arrowGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int hSide = arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (side == Gravity.BOTTOM) {
            return new PointF(arrowCentre(getWidth()), getHeight());
        } else if (side == Gravity.TOP || (hSide != Gravity.LEFT && hSide != Gravity.RIGHT)) {
            return new PointF(arrowCentre(getWidth()), 0);
        }
        return new PointF(hSide == Gravity.LEFT ? 0 : getWidth(), arrowCentre(getHeight()));
    }

    /**
     * Clamps the centre so the arrow's base stays clear of the corner rounding. At density 2, min
     * = 24 + 14 = 38. On a side of length 200, an offset of 10 becomes 38 and -1 becomes 100. On a
     * side of length 60, min is capped at half the side, 30, and the result is the middle, 30.
     */
    private float arrowCentre(int length) {
        float centre = arrowOffset < 0 ? length / 2f : arrowOffset;
        float min = cornerRadius + arrowWidth / 2;
        return Math.max(Math.min(centre, length - min), Math.min(min, length / 2f));
    }

    private void updatePadding() {
        int a = Math.round(arrowHeight);
        int p = contentPadding;
        int side = arrowGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int hSide = arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (side == Gravity.BOTTOM) {
            // Padding on the arrow side grows by the arrow height, so content never sits under the
            // arrow.
            setPadding(p, p, p, p + a);
        } else if (side == Gravity.TOP || (hSide != Gravity.LEFT && hSide != Gravity.RIGHT)) {
            setPadding(p, p + a, p, p);
        } else if (hSide == Gravity.LEFT) {
            setPadding(p + a, p, p, p);
        } else {
            setPadding(p, p, p + a, p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PointF tip = getArrowTopPoint();
        int w = getWidth();
        int h = getHeight();
        box.set(0, 0, w, h);
        path.reset();
        float half = arrowWidth / 2;
        // A tip at x 0 or x w would be a left or right arrow, so those cases are left for the
        // later branches.
        if (tip.y == 0 && tip.x != 0 && tip.x != w) {
            // The box shrinks by the arrow height on the arrow's side, so the triangle's base sits
            // on the box's edge.
            box.top = arrowHeight;
            path.moveTo(tip.x - half, arrowHeight);
            path.lineTo(tip.x, 0);
            path.lineTo(tip.x + half, arrowHeight);
        } else if (tip.y == h && tip.x != 0 && tip.x != w) {
            box.bottom = h - arrowHeight;
            path.moveTo(tip.x - half, h - arrowHeight);
            path.lineTo(tip.x, h);
            path.lineTo(tip.x + half, h - arrowHeight);
        } else if (tip.x == 0) {
            box.left = arrowHeight;
            path.moveTo(arrowHeight, tip.y - half);
            path.lineTo(0, tip.y);
            path.lineTo(arrowHeight, tip.y + half);
        } else {
            box.right = w - arrowHeight;
            path.moveTo(w - arrowHeight, tip.y - half);
            path.lineTo(w, tip.y);
            path.lineTo(w - arrowHeight, tip.y + half);
        }
        // The triangle and the rounded box are added to one path and filled with one draw call.
        path.close();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The bubble is painted before the children are drawn, so the content appears on top of
        // it.
        super.onDraw(canvas);
    }
}
