/*
 * Builds a button from an icon view and a vertical column of title and sub text, laid out in a
 * centred horizontal row, and paints its rounded background itself in onDraw before the children
 * are drawn. The constructor reads styled attributes and falls back to the theme's main colour for
 * fill, stroke and the text of non-filled buttons. The shape setters only store a value and
 * invalidate. The four corner radii live in one eight-float array that setCornerRadius fills and
 * onDraw hands to Path. A separate state path blends fill and title colours between normal and
 * selected, either at once from setSelected or over 250 ms through a ValueAnimator whose presence
 * holds back the immediate update.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * The toolkit button: an optional icon and a title (with an optional sub text below it) in a
 * horizontal row over a rounded shape that is filled (DRAW_FILL), outlined (DRAW_STROKE), both
 * with the down style (DRAW_DOWN) or text only (DRAW_NONE). It shrinks a little while pressed
 * and is drawn at 30% when disabled. Each corner radius can be set on its own:
 * 1 top-start, 2 bottom-start, 3 top-end, 4 bottom-end.
 */
public class VButton extends LinearLayout {
    public static final int DRAW_NONE = 1;
    public static final int DRAW_STROKE = 2;
    public static final int DRAW_FILL = 3;
    public static final int DRAW_DOWN = 4;
    /**
     * Scale the whole button animates to on ACTION_DOWN, and back to 1 on up or cancel.
     */
    private static final float PRESSED_SCALE = 0.9f;
    /**
     * Alpha of the whole view, children included, while disabled.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    private final ImageView iconView;
    private final LinearLayout textLayout;
    private final TextView titleView;
    private final TextView subTextView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radii for Path.addRoundRect, an x and y pair per corner; setCornerRadius always
     * writes both values of a pair with the same radius.
     */
    private final float[] radii = new float[8];
    /**
     * One of the DRAW_ constants; onDraw tests for each by value, so any other number gets no fill
     * and no stroke.
     */
    private int drawType = DRAW_FILL;
    private int fillColor;
    private int strokeColor;
    /**
     * In pixels; for the stroked types it also sets how far the shape is inset from the view's
     * edges.
     */
    private int strokeWidth;
    private boolean followColor = VThemeIconUtils.getFollowSystemColor();
    private boolean followFillet = VThemeIconUtils.getFollowSystemFillet();
    /**
     * Length in milliseconds of the select and unselect colour animations.
     */
    private static final long STATE_ANIM_DURATION = 250;
    private boolean followNightSystemColor;
    private boolean interceptStateColorComp;
    /**
     * Null until setStateColors; order is normal fill, selected fill, normal text, selected text.
     * Every state-colour method returns early or skips while it is null.
     */
    private int[] stateColors;
    /**
     * Non-null only while a state animation runs; setSelected checks it so it does not overwrite
     * colours mid-animation.
     */
    private android.animation.ValueAnimator stateAnimator;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A LinearLayout with no background skips onDraw, and the rounded shape is painted there.
        setWillNotDraw(false);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        iconView = new ImageView(context);
        iconView.setId(R.id.vbutton_icon);
        iconView.setVisibility(GONE);
        // Added first, so the icon sits on the start side of the text.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setId(R.id.vbutton_title);
        titleView.setGravity(Gravity.CENTER);
        // The title wraps to two lines and then ends in an ellipsis; the maxLines attribute below
        // can change the limit.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(16);
        // The title takes the button's drawable state (pressed, enabled, selected), so a
        // ColorStateList text colour follows the button.
        titleView.setDuplicateParentStateEnabled(true);
        subTextView = new TextView(context);
        subTextView.setGravity(Gravity.CENTER);
        subTextView.setTextSize(12);
        subTextView.setVisibility(GONE);
        textLayout.addView(titleView);
        textLayout.addView(subTextView);
        addView(textLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The theme colour is looked up by key with the main colour as its fallback. It is the
        // default for fill, stroke and the text of non-filled buttons.
        int mainColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", VThemeIconUtils.getThemeMainColor(context));
        // Read every attribute before the recycle call below; the array must not be used after it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyleAttr, defStyleRes);
        drawType = a.getInt(R.styleable.VButton_drawType, DRAW_FILL);
        fillColor = a.getColor(R.styleable.VButton_fillColor, mainColor);
        strokeColor = a.getColor(R.styleable.VButton_strokeColor, mainColor);
        strokeWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeWidth, VPixelUtils.dp2Px(1.5f));
        // Each corner defaults to this 12 dp fillet unless its own attribute is given.
        int fillet = a.getDimensionPixelSize(R.styleable.VButton_fillet, VPixelUtils.dp2Px(12));
        // Corner numbers follow setCornerRadius, so vLeftTopRadius is corner 1 (top-start).
        setCornerRadius(1, a.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, fillet));
        setCornerRadius(2, a.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, fillet));
        setCornerRadius(3, a.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, fillet));
        setCornerRadius(4, a.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, fillet));
        followColor = a.getBoolean(R.styleable.VButton_followColor, followColor);
        followFillet = a.getBoolean(R.styleable.VButton_followFillet, followFillet);
        setText(a.getText(R.styleable.VButton_android_text));
        setSubText(a.getText(R.styleable.VButton_vSubText));
        if (a.hasValue(R.styleable.VButton_android_textSize)) {
            // getDimension returns pixels, so unit PX keeps the attribute's size as it is; without
            // the attribute the 16 sp set above stays.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.VButton_android_textSize, titleView.getTextSize()));
        }
        ColorStateList textColor = a.getColorStateList(R.styleable.VButton_android_textColor);
        if (textColor != null) {
            titleView.setTextColor(textColor);
        } else {
            // White reads on the fill. The other types have no fill behind the text, so there the
            // title takes the main colour instead.
            titleView.setTextColor(drawType == DRAW_FILL ? Color.WHITE : mainColor);
        }
        if (a.hasValue(R.styleable.VButton_android_maxLines)) {
            titleView.setMaxLines(a.getInt(R.styleable.VButton_android_maxLines, 2));
        }
        Drawable icon = a.getDrawable(R.styleable.VButton_icon);
        if (icon != null) {
            setIcon(icon);
        }
        // This goes through the override, so a button declared disabled starts at 30% alpha.
        setEnabled(a.getBoolean(R.styleable.VButton_android_enabled, true));
        a.recycle();
        int padding = VPixelUtils.dp2Px(16);
        // Set last, so these values replace any padding given by the layout's attributes: 16 dp at
        // the sides, 8 dp at top and bottom.
        setPadding(padding, VPixelUtils.dp2Px(8), padding, VPixelUtils.dp2Px(8));
    }

    // ---- content

    public void setText(CharSequence text) {
        titleView.setText(text);
        // Null or empty hides the title, so it takes no space next to an icon.
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    /** A second, smaller line under the title; null or empty hides it. */
    public void setSubText(CharSequence text) {
        subTextView.setText(text);
        subTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSubTextColor(int color) {
        subTextView.setTextColor(color);
    }

    public TextView getButtonTextView() {
        return titleView;
    }

    public TextView getButtonSubTextView() {
        return subTextView;
    }

    public ImageView getButtonIconView() {
        return iconView;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // The margin separates icon and text only while an icon is shown; the cast holds because
        // the constructor gave the icon LinearLayout params.
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        ((LayoutParams) iconView.getLayoutParams()).setMarginEnd(icon == null ? 0 : VPixelUtils.dp2Px(4));
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        titleView.setTextColor(colors);
    }

    public int getCurrentTextColor() {
        return titleView.getCurrentTextColor();
    }

    /** 400 is regular, 700 bold; other weights fall to the nearer of the two. */
    public void setFontWeight(int weight) {
        // Based on the current typeface, so the family is kept. Example: 500 maps to NORMAL, while
        // 600 and 700 map to BOLD.
        titleView.setTypeface(Typeface.create(titleView.getTypeface(), weight >= 600 ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setMaxWidth(int maxWidth) {
        // Limits only the title's width, not the button's.
        titleView.setMaxWidth(maxWidth);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    public void setMaxLines(int maxLines) {
        titleView.setMaxLines(maxLines);
    }

    // ---- shape

    public void setDrawType(int drawType) {
        this.drawType = drawType;
        // The setters in this group store a value and invalidate: onDraw reads these fields on
        // every pass, and none of them changes the layout.
        invalidate();
    }

    public int getDrawType() {
        return drawType;
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Corner 1 top-start, 2 bottom-start, 3 top-end, 4 bottom-end. */
    public void setCornerRadius(int corner, int radius) {
        // The mapping uses the layout direction at the time of the call; stored radii are not
        // remapped afterwards.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // radii order: top-left, top-right, bottom-right, bottom-left (x and y each).
        int index;
        // Example: corner 1 in LTR gives index 0, so radii[0] and radii[1] (top-left); in RTL it
        // gives index 1, so radii[2] and radii[3] (top-right). Any number other than 1 to 3 takes
        // the default branch, bottom-end.
        switch (corner) {
            case 1:
                index = rtl ? 1 : 0;
                break;
            case 2:
                index = rtl ? 2 : 3;
                break;
            case 3:
                index = rtl ? 0 : 1;
                break;
            default:
                index = rtl ? 3 : 2;
                break;
        }
        // Equal x and y radii give circular corner arcs.
        radii[index * 2] = radius;
        radii[index * 2 + 1] = radius;
        invalidate();
    }

    /** One radius for all corners. */
    public void setFillet(int radius) {
        // Four calls, each of which invalidates.
        for (int corner = 1; corner <= 4; corner++) {
            setCornerRadius(corner, radius);
        }
    }

    public void setFollowColor(boolean follow) {
        followColor = follow;
    }

    public boolean getFollowColor() {
        return followColor;
    }

    public void setFollowFillet(boolean follow) {
        followFillet = follow;
    }

    public void setFollowNightSystemColor(boolean follow) {
        followNightSystemColor = follow;
    }

    /** Title and sub text in bold or regular. */
    public void setTextBold(boolean bold) {
        // Fake bold only changes a flag on each paint, so a redraw is requested.
        titleView.getPaint().setFakeBoldText(bold);
        subTextView.getPaint().setFakeBoldText(bold);
        titleView.invalidate();
    }

    public void setButtonTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    /** A title too long for the button scrolls (marquee) instead of ending in "...". */
    public void setMarqueeIsCoverCN(boolean isCoverCN) {
        // A TextView marquee scrolls only on a single line and while the text view is selected.
        // This selection is the title's own, not the button's, so state colours are unaffected.
        titleView.setSingleLine(isCoverCN);
        titleView.setEllipsize(isCoverCN ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        titleView.setSelected(isCoverCN);
    }

    // ---- state button: fill and text colours of the normal and selected states

    /** When set, selecting the button leaves the colours to the caller's state animations. */
    public void setIsInterceptStateColorComp(boolean intercept) {
        // Only setSelected reads this flag; the explicit animation methods still run.
        interceptStateColorComp = intercept;
    }

    public void setStateColors(int normalBgColor, int selectedBgColor, int normalTextColor, int selectedTextColor) {
        // Applied at once to match the button's current selection.
        stateColors = new int[]{normalBgColor, selectedBgColor, normalTextColor, selectedTextColor};
        applyStateColors(isSelected() ? 1f : 0f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Three guards: no colours set, the caller handling colours itself, or an animation in
        // progress, which owns the colours until it ends.
        if (stateColors != null && !interceptStateColorComp && stateAnimator == null) applyStateColors(selected ? 1f : 0f);
    }

    public void cancelStateAnimation() {
        if (stateAnimator != null) stateAnimator.cancel();
        // Cleared after cancel, so setSelected goes back to instant updates.
        stateAnimator = null;
    }

    /** Starts the select animation from the normal colours. */
    public void prepareSelectAnimation() {
        applyStateColors(0f);
    }

    public void startSelectAnimation() {
        animateState(0f, 1f);
    }

    public void startUnselectAnimation() {
        animateState(1f, 0f);
    }

    private void animateState(float from, float to) {
        // Cancels any earlier animation, so two animators never write colours at once.
        cancelStateAnimation();
        // With no colours it returns after the cancel, leaving stateAnimator null.
        if (stateColors == null) return;
        final android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(from, to);
        animator.setDuration(STATE_ANIM_DURATION);
        // Each frame sets the fill, which invalidates, and the title colour.
        animator.addUpdateListener(a -> applyStateColors((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                // Cancel also fires onAnimationEnd. The identity check keeps a newer animator's
                // reference when an older one ends after it was replaced.
                if (stateAnimator == animator) stateAnimator = null;
            }
        });
        // Assigned before start, so setSelected calls during the run are ignored.
        stateAnimator = animator;
        animator.start();
    }

    /** fraction 0 = normal colours, 1 = selected colours. */
    private void applyStateColors(float fraction) {
        if (stateColors == null) return;
        // Fraction 0 gives the normal colours (indexes 0 and 2) and 1 gives the selected ones (1
        // and 3), with in-between values blended. The fill goes through setFillColor so it
        // redraws.
        android.animation.ArgbEvaluator argb = new android.animation.ArgbEvaluator();
        setFillColor((Integer) argb.evaluate(fraction, stateColors[0], stateColors[1]));
        titleView.setTextColor((Integer) argb.evaluate(fraction, stateColors[2], stateColors[3]));
    }

    // ---- state and drawing

    @Override
    public void onViewAdded(View child) {
        // Called for each child, including the icon view and text column added in the constructor;
        // only a VProgressBar is tinted. Its colour is read once, when it is added.
        super.onViewAdded(child);
        // A loading circle that a layout puts in the button (the setup screen's login button)
        // takes the title's colour, which reads on the fill; the theme's colour is the fill's.
        if (child instanceof VProgressBar) {
            ((VProgressBar) child).applyColor(getContext(), titleView.getCurrentTextColor());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The icon and title are disabled along with the button, so their state-dependent
        // drawables and colours follow.
        iconView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button skips the press animation but still passes the event on.
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(200).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                    break;
                default:
                    break;
            }
        }
        // The superclass handles pressed state and the click on ACTION_UP.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawType != DRAW_NONE) {
            // A stroke is centred on its path, so inset by half the width to keep it inside the
            // bounds. Example: strokeWidth 4 gives rect 2..width-2, and the stroke then covers
            // 0..width. Fill alone uses the full bounds.
            float inset = drawType == DRAW_STROKE || drawType == DRAW_DOWN ? strokeWidth / 2f : 0f;
            rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Rebuilt on every draw because the size and radii can change between passes.
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            // DRAW_DOWN passes both tests, so the fill is drawn and then the stroke over it on the
            // same path.
            if (drawType == DRAW_FILL || drawType == DRAW_DOWN) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                canvas.drawPath(path, paint);
            }
            if (drawType == DRAW_STROKE || drawType == DRAW_DOWN) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawPath(path, paint);
            }
        }
        // The shape is drawn before this call, and the children are drawn afterwards in
        // dispatchDraw, so icon and text sit on top.
        super.onDraw(canvas);
    }
}
