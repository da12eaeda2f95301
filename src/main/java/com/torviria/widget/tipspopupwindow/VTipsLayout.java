/*
 * Lays out one child view as the body of a tip bubble and draws an arrow drawable beside it.
 * onMeasure adds arrowHeight to the width for a left or right arrow, and to the height for any top
 * or bottom arrow. onLayout then moves the child past that space when the arrow sits before it.
 * dispatchDraw draws the children first, then drawArrow paints the arrow at the point from
 * getArrowTopPoint, which is the anchor from getArrowAnchorPoint moved by arrowTopOffset. Colors
 * go to one TipsLayoutDrawable that updateContentBackground sets as the child's background, and
 * only the first child is ever measured, placed or styled.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VTipsLayout extends ViewGroup {
    /**
     * Background given to the child. initView creates it with the resource background color and a
     * stroke color of 0, and updateContentBackground later recolors it.
     */
    private TipsLayoutDrawable tipsDrawable = null;
    /**
     * 箭头和内容之间的间隔
     */
    private static int arrowGap;
    /**
     * 箭头宽度
     */
    private int arrowWidth;
    /**
     * 箭头高度
     */
    private int arrowHeight;
    /**
     * 搭配的箭头图片
     */
    private Drawable arrowDrawable;
    /**
     * 箭头方向
     */
    private int arrowGravity;
    /**
     * 箭头偏离顶点位置的偏移量
     */
    private float arrowTopOffset = 0;
    /**
     * Distance of the arrow tip from the child's left or right edge, used only for corner
     * gravities such as TOP|LEFT.
     */
    private int arrowEdgeOffset;
    /**
     * Passed to tipsDrawable and also read by drawArrow, which compares it with the canvas height.
     */
    private float radius;
    private int arrowClipMode = 0;
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * Stays 0 until setStrokeColor runs; it tints the middle arrow pass and is passed to
     * tipsDrawable.
     */
    private int strokeColor;
    /**
     * Cached reference to child 0, refreshed each time updateContentBackground or getContentSize
     * runs.
     */
    private View tipsContent = null;

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Shared by both constructors and sets the defaults: a top arrow, the top arrow drawable, and
     * arrow sizes chosen by ROM version.
     */
    private void initView() {
        backgroundColor = getContext().getResources().getColor(R.color.torviria_vtipspopupwindow_background_color_rom13_5);
        tipsDrawable  = new TipsLayoutDrawable(backgroundColor,strokeColor);
        tipsDrawable.setStrokeWidth(VTipsPopupWindow.dpToPx(getContext(),1));
        arrowGap = VTipsPopupWindow.dpToPx(getContext(),1.3f);
        arrowGravity = Gravity.TOP;
        // ROM versions below 6.0 use the fos14 arrow dimensions and all others the rom13_5 ones;
        // getDimension's float result is truncated to whole pixels.
        if(VRomVersionUtils.getMergedRomVersion(getContext())<6.0f){
            arrowWidth = (int) getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_width_fos14);
            arrowHeight = (int) getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_height_fos14);
        }else {
            arrowWidth = (int) getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_width_rom13_5);
            arrowHeight = (int) getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_height_rom13_5);
        }
        // shouldUseSmallOffset returns false, so this condition is always false and the edge
        // offset is 28 dp on every version.
        arrowEdgeOffset = VTipsPopupWindow.dpToPx(getContext(),shouldUseSmallOffset()&&VRomVersionUtils.getMergedRomVersion(getContext())<6.0f?15:28);
        arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
        TorviRiaDebugUtils.showDebugLabel(this,"5.0.0.9");
    }

    private boolean shouldUseSmallOffset() {
        return false;
    }

    /**
     * 获取箭头高度
     */
    public int getArrowHeight() {
        return arrowHeight;
    }

    /**
     * 获取箭头的方向
     */
    public int getArrowGravity() {
        return arrowGravity;
    }

    /**
     * 获取箭头的宽度
     */
    public int getArrowWidth() {
        return arrowWidth;
    }

    /**
     * 设置箭头高度
     */
    public void setArrowHeight(int height) {
        this.arrowHeight = height;
        // Layout is requested because onMeasure adds arrowHeight to the measured size and onLayout
        // shifts the child by it.
        requestLayout();
    }

    /**
     * 设置箭头偏离顶点位置的偏移量
     */
    public void setArrowOffset(float offset) {
        // applyArrowOffset adds this along the arrow's edge: to x for top and bottom arrows, to y
        // for left and right ones, so a positive value moves the tip right or down.
        this.arrowTopOffset = offset;
        requestLayout();
    }

    /**
     * 设置箭头的宽度
     */
    public void setArrowWidth(int width) {
        this.arrowWidth = width;
        requestLayout();
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so the color reaches only
     * tipsDrawable on the child and the arrow tint, not this view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateContentBackground();
        requestLayout();
    }

    public void setRadius(float radius) {
        // The field is kept as well as the drawable value because drawArrow reads radius directly.
        this.radius = radius;
        tipsDrawable.setCornerRadius(radius);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        updateContentBackground();
        requestLayout();
    }

    /**
     * 测量各个view的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first child is measured; with no child the view measures 0 by 0.
        View view = getChildAt(0);
        if (view == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        measureChild(view, widthMeasureSpec, heightMeasureSpec);
        int childWidth = view.getMeasuredWidth();
        int childHeight = view.getMeasuredHeight();
        // Carries the child's too-small flags so resolveSizeAndState can report them upward.
        int childState = combineMeasuredStates(0, view.getMeasuredState());
        int myWidth = childWidth + getPaddingLeft() + getPaddingRight();
        int myHeight = childHeight + getPaddingTop() + getPaddingBottom();
        // Example: a 200x80 child with no padding, arrowHeight 24 and a TOP arrow measures
        // 200x104, while a LEFT arrow gives 224x80. Values not listed, such as NO_GRAVITY or
        // START, add no arrow space.
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                myWidth += arrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                myHeight += arrowHeight;
                break;
            default:
                break;
        }
        // resolveSizeAndState clamps the wanted size to an AT_MOST limit or takes an EXACTLY size,
        // and sets the too-small bit when it clamps.
        setMeasuredDimension(resolveSizeAndState(myWidth, widthMeasureSpec, childState),
                resolveSizeAndState(myHeight, heightMeasureSpec, childState));
    }

    /**
     * 对各个view进行位置布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getChildAt(0);
        if (view == null) {
            return;
        }
        VLogUtils.logDebug("VTipsLayout","onLayout mGravity:" + arrowGravity);
        int paddingL = getPaddingLeft();
        int paddingT = getPaddingTop();
        int left = paddingL;
        int top = paddingT;
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // Only LEFT and the top gravities shift the child, because there the arrow space comes
        // before it. For RIGHT and BOTTOM the extra measured space lies after the child, which
        // stays at the padding origin.
        switch (arrowGravity) {
            case Gravity.LEFT:
                left += arrowHeight;
                right = left + view.getMeasuredWidth();
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                top += arrowHeight;
                bottom = top + view.getMeasuredHeight();
                break;
            default:
                break;
        }
        view.layout(left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the arrow is painted over the child's background where the two
        // meet.
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas,0);
        drawArrow(canvas);
    }

    protected void drawArrow(Canvas canvas) {
        VLogUtils.logDebug("VTipsLayout","drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth + " mArrowHeight:" + arrowHeight + " mArrowTopOffset:" + arrowTopOffset);
        View tipsContent = getChildAt(0);
        if (tipsContent == null) {
            return;
        }
        int width = tipsContent.getMeasuredWidth();
        int height = tipsContent.getMeasuredHeight();
        if(canvas.getHeight()<radius*2+arrowHeight){
            arrowClipMode = 2;
        }else {
            arrowClipMode = 0;
        }

        // Each case below makes three passes. It draws the arrow in background color, then the
        // same bounds in stroke color, then background color again moved by arrowGap toward the
        // child. The last pass covers the stroke tint except a band about arrowGap wide on the
        // outer side, and it reaches arrowGap into the child's area at the base. SRC_IN keeps the
        // drawable's shape and replaces its color.
        PointF tmpPoint = getArrowTopPoint();
        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // For LEFT the arrow spans x 0 to arrowHeight and is centered on the point's y,
                // arrowWidth tall.
                arrowDrawable.setBounds(0 ,(int)(tmpPoint.y-arrowWidth/2F),arrowHeight, (int)(tmpPoint.y+arrowWidth/2F));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(0 ,(int)(tmpPoint.y-arrowWidth/2F),arrowHeight, (int)(tmpPoint.y+arrowWidth/2F));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(arrowGap ,(int)(tmpPoint.y-arrowWidth/2F),arrowHeight+arrowGap, (int)(tmpPoint.y+arrowWidth/2F));
                arrowDrawable.draw(canvas);
                break;
            case Gravity.RIGHT:
            arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            // For RIGHT the tip point is this view's measured right edge, so the arrow fills the
            // last arrowHeight pixels.
            arrowDrawable.setBounds((int)(tmpPoint.x-arrowHeight) ,(int)(tmpPoint.y-arrowWidth/2F),(int)(tmpPoint.x), (int)(tmpPoint.y+arrowWidth/2F));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowHeight) ,(int)(tmpPoint.y-arrowWidth/2F),(int)(tmpPoint.x), (int)(tmpPoint.y+arrowWidth/2F));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowHeight-arrowGap) ,(int)(tmpPoint.y-arrowWidth/2F),(int)(tmpPoint.x-arrowGap), (int)(tmpPoint.y+arrowWidth/2F));
                arrowDrawable.draw(canvas);
                break;
            case Gravity.TOP:
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // Top arrows span y 0 to arrowHeight, the space onLayout left above the child,
                // centered on the point's x; for x 226 and arrowWidth 40 the bounds run from 206
                // to 246.
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,0,(int)(tmpPoint.x+arrowWidth/2F), arrowHeight);
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,0,(int)(tmpPoint.x+arrowWidth/2F), arrowHeight);
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,arrowGap,(int)(tmpPoint.x+arrowWidth/2F), arrowHeight+arrowGap);
                arrowDrawable.draw(canvas);
                break;
            case Gravity.BOTTOM:
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                // For BOTTOM the tip's y is this view's measured height, so the arrow fills the
                // last arrowHeight rows.
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,(int)(tmpPoint.y-arrowHeight),(int)(tmpPoint.x+arrowWidth/2F), (int)(tmpPoint.y));
                arrowDrawable.draw(canvas);
                // stroke
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,(int)(tmpPoint.y-arrowHeight),(int)(tmpPoint.x+arrowWidth/2F), (int)(tmpPoint.y));
                arrowDrawable.draw(canvas);
                // background color
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,(int)(tmpPoint.y-arrowHeight-arrowGap),(int)(tmpPoint.x+arrowWidth/2F), (int)(tmpPoint.y-arrowGap));
               arrowDrawable.draw(canvas);
                break;
            // Corner gravities draw exactly like TOP or BOTTOM; only the anchor x from
            // getArrowAnchorPoint differs.
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:

                // background color
              arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
               arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,0,(int)(tmpPoint.x+arrowWidth/2F), arrowHeight);
                arrowDrawable.draw(canvas);
                // stroke
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,0,(int)(tmpPoint.x+arrowWidth/2F), arrowHeight);
               arrowDrawable.draw(canvas);
                // background color
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,arrowGap,(int)(tmpPoint.x+arrowWidth/2F), arrowHeight+arrowGap);
                arrowDrawable.draw(canvas);
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                // background color
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,(int)(tmpPoint.y-arrowHeight),(int)(tmpPoint.x+arrowWidth/2F), (int)(tmpPoint.y));
                arrowDrawable.draw(canvas);
                // stroke
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,(int)(tmpPoint.y-arrowHeight),(int)(tmpPoint.x+arrowWidth/2F), (int)(tmpPoint.y));
                arrowDrawable.draw(canvas);
                // background color
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int)(tmpPoint.x-arrowWidth/2F) ,(int)(tmpPoint.y-arrowHeight-arrowGap),(int)(tmpPoint.x+arrowWidth/2F), (int)(tmpPoint.y-arrowGap));
                arrowDrawable.draw(canvas);
                break;
            // NO_GRAVITY and any unlisted value draw no arrow.
            case Gravity.NO_GRAVITY:
            default:
                break;
        }
        VLogUtils.logInfo("myDraw","drawArrow is run! ");
    }

    /**
     * Changes the given point in place and returns that same object.
     */
    protected PointF applyArrowOffset(PointF tmpPoint) {
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                tmpPoint.y += arrowTopOffset;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                tmpPoint.x += arrowTopOffset;
                break;
            default:
                break;
        }
        return tmpPoint;
    }

    /**
     * Returns a new point in this view's coordinates on each call. Left and right arrows are
     * centered on the child's measured height, and top and bottom arrows on its width. Corner
     * gravities sit arrowEdgeOffset from the child's left or right edge. Right and bottom tips use
     * this view's measured size, so they include padding and arrow space, and with no child the
     * point stays at (0,0).
     */
    protected PointF getArrowAnchorPoint() {
        PointF tmpPoint = new PointF(0, 0);
        View child = getChildAt(0);
        if(child == null)
            return tmpPoint;
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        switch (arrowGravity) {
            case Gravity.LEFT:
                tmpPoint.x = 0;
                tmpPoint.y = height/2F;
                break;
            case Gravity.RIGHT:
                tmpPoint.x = getMeasuredWidth();
                tmpPoint.y = height/2F;
                break;
            case Gravity.TOP:
                tmpPoint.x = width/2F;
                tmpPoint.y = 0;
                break;
            case Gravity.BOTTOM:
                tmpPoint.x = width/2F;
                tmpPoint.y = getMeasuredHeight();
                break;
            case Gravity.TOP | Gravity.LEFT:
                tmpPoint.x = arrowEdgeOffset;
                tmpPoint.y = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                // Example: with a 300 px wide child and an arrowEdgeOffset of 84 px, x is 216; an
                // arrowTopOffset of 10 then moves it to 226.
                tmpPoint.x = width - arrowEdgeOffset;
                tmpPoint.y = 0;
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                tmpPoint.x = arrowEdgeOffset;
                tmpPoint.y = getMeasuredHeight();
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                tmpPoint.x = width - arrowEdgeOffset;
                tmpPoint.y = getMeasuredHeight();
                break;
            case Gravity.NO_GRAVITY:
            default:
                break;
        }
        return tmpPoint;
    }

    /**
     * Reads measured sizes, so the result is meaningful only after this view has been measured.
     */
    public PointF getArrowTopPoint() {
        PointF tmpPoint = getArrowAnchorPoint();
        tmpPoint = applyArrowOffset(tmpPoint);

        return tmpPoint;
    }

    /**
     * 设置箭头的方向，支持左上右下四个方向
     */
    public void setArrowGravity(int gravity) {
        // The gravity is stored even when no case matches. The previous arrow drawable is then
        // kept, and measure, layout and draw all treat the view as having no arrow.
        arrowGravity = gravity;
        switch (gravity) {
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                // Corner gravities reuse the plain top and bottom drawables; only the tip position
                // changes.
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
            case Gravity.LEFT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;

        }
        // A new layout is needed because the arrow space can move between width and height.
        requestLayout();
    }

    public void updateContentBackground() {
        tipsContent = getChildAt(0);
        VLogUtils.logDebug("VTipsLayout","VTipsLayout mTipsContent: " + tipsContent);
        // Does nothing while there is no child, so colors set before the content is added take
        // effect only when this runs again after it is attached.
        if(tipsContent==null||tipsDrawable == null) {
            return;
        }
        // The same tipsDrawable instance is recolored and set as the background, not replaced.
        tipsDrawable.updateColors(backgroundColor,strokeColor);

        VReflectionUtils.setViewNightMode(tipsContent,0);
        tipsContent.setBackground(tipsDrawable);

    }

    /**
     * Until the child is laid out (or while a layout is pending), it is measured again with its
     * measured sizes passed straight back as MeasureSpecs without makeMeasureSpec, so they are read
     * as UNSPECIFIED mode with that size. A laid-out child keeps its size. Returns null when there
     * is no child.
     */
    public Size getContentSize() {
        tipsContent = getChildAt(0);
        if(tipsContent != null) {
            if(tipsContent.isLayoutRequested()) {
                tipsContent.measure(tipsContent.getMeasuredWidth(),tipsContent.getMeasuredHeight());
            }
            return new Size(tipsContent.getMeasuredWidth(),tipsContent.getMeasuredHeight());
        }
        return null;
    }
}
