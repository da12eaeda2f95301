/*
 * Draws a two-state switch itself: a rounded track whose colour blends from off to on, and a round
 * thumb, both driven by one float, thumbPosition, running from 0 to 1. setChecked changes the
 * state through CompoundButton, animates thumbPosition over 250 ms, may announce the state and
 * calls the listener; setCheckedDirectly jumps there without any of that. Taps reach toggle
 * through CompoundButton's click handling, where a wait listener with notWait off takes the tap
 * instead of a state change. Colours come from the theme, the night mode and the setters, which
 * only store and redraw.
 */
package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * The toolkit switch: a rounded track with a round thumb that slides to the end when checked.
 * A tap toggles it; with an OnWaitListener and "not wait" off, the tap only asks the listener,
 * which sets the state itself (for switches whose change needs work first).
 */
public class VMoveBoolButton extends CompoundButton {
    /** Told of a checked change by a tap or by setChecked (unless callbacks are off). */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked);

        /**
         * Called just before onCheckedChanged from setChecked; it is empty by default, so only
         * listeners that need it override it.
         */
        default void onStateChanged(boolean isChecked) {
        }
    }

    /** Asked on a tap while the switch waits; it changes the state when its work is done. */
    public interface OnWaitListener {
        /**
         * wantChecked is the opposite of the current state; the switch itself stays unchanged.
         */
        void onWait(VMoveBoolButton buttonView, boolean wantChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener checkedChangeListener;
    private OnWaitListener waitListener;
    /**
     * True by default, so taps toggle directly until setNotWait(false) hands them to the wait
     * listener.
     */
    private boolean notWait = true;
    /**
     * When false, setChecked still changes and animates but calls no listener.
     */
    private boolean checkedCallBack = true;
    /**
     * When true, every touch is consumed unhandled, so taps never toggle.
     */
    private boolean touchIntercept;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean announceStatus = true;
    private int callbackType;
    private int trackOnColor;
    private int trackOffColor;
    private int thumbColor = Color.WHITE;
    /** 0 at the start (off) to 1 at the end (on). */
    private float thumbPosition;
    private ValueAnimator animator;
    /**
     * Fixed at 46 by 26 dp; measurement, centring and thumb travel are all derived from these.
     */
    private final int trackWidth;
    private final int trackHeight;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackWidth = VPixelUtils.dp2Px(46);
        trackHeight = VPixelUtils.dp2Px(26);
        trackOnColor = VThemeIconUtils.getThemeMainColor(context);
        // A translucent white track at night and a translucent black one otherwise.
        trackOffColor = VThemeIconUtils.isNightMode(context) ? 0x33FFFFFF : 0x1F000000;
        setClickable(true);
        // Background and button drawable are cleared, so only the track and thumb from onDraw
        // show.
        setBackground(null);
        setButtonDrawable(null);
        // Syncs the thumb with any checked state the superclass set during construction, so a
        // switch that starts checked draws at the end without animating.
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours exact and at-most specs; with wrap_content the size is the track
        // plus padding.
        setMeasuredDimension(resolveSize(trackWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(trackHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the track in the content area. Example: width 200 px, no padding, track 138 px
        // (46 dp at 3x) gives left 31.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - trackWidth) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - trackHeight) / 2f;
        float radius = trackHeight / 2f;
        paint.setColor(blend(trackOffColor, trackOnColor, thumbPosition));
        canvas.drawRoundRect(left, top, left + trackWidth, top + trackHeight, radius, radius, paint);
        float inset = VPixelUtils.dp2Px(3);
        // The distance the thumb's centre moves, track width minus height: at 3x, 138 - 78 = 60
        // px.
        float travel = trackWidth - 2 * radius;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // RTL mirrors the travel, so a checked thumb sits at the left. Example at 3x: position 0.5
        // in LTR gives cx = left + 39 + 30.
        float cx = left + radius + travel * (rtl ? 1 - thumbPosition : thumbPosition);
        paint.setColor(thumbColor);
        // The thumb is the track's half-height less the 3 dp inset: at 3x, 39 - 9 = 30 px.
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }

    /**
     * Linear blend of each ARGB channel. Example: alpha from 0x1F (31) toward 255 at f = 0.5 gives
     * 31 + 224 * 0.5 = 143.
     */
    private static int blend(int from, int to, float f) {
        return Color.argb(Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming here keeps the superclass from ever seeing the tap, so no click or toggle
        // follows.
        if (touchIntercept) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** A tap toggles, or, while waiting, only asks the wait listener. */
    @Override
    public void toggle() {
        // In wait mode the state is left alone; the listener is expected to call setChecked with
        // wantChecked once its work is done.
        if (!notWait && waitListener != null) {
            waitListener.onWait(this, !isChecked());
            return;
        }
        super.toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        // Computed before the superclass call, because that call changes isChecked. Setting the
        // current value again skips animation, announcement and callbacks.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed) {
            return;
        }
        animateThumb(checked ? 1f : 0f);
        // Speaks "true" or "false" only when announcing is on and the view is attached.
        if (announceStatus && isAttachedToWindow()) {
            announceForAccessibility(String.valueOf(checked));
        }
        if (checkedCallBack && checkedChangeListener != null) {
            checkedChangeListener.onStateChanged(checked);
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /** Sets the state at once, with no animation and no callback. */
    public void setCheckedDirectly(boolean checked) {
        // Calls the superclass directly, so this class's animation, announcement and listener do
        // not run; the callback flag is cleared around the call and then restored.
        boolean callBack = checkedCallBack;
        checkedCallBack = false;
        super.setChecked(checked);
        checkedCallBack = callBack;
        // Cancels any running animation so it cannot overwrite the position set just below.
        if (animator != null) {
            animator.cancel();
        }
        thumbPosition = checked ? 1f : 0f;
        invalidate();
    }

    private void animateThumb(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // A detached view jumps straight to the target, since no animation would be seen.
        if (!isAttachedToWindow()) {
            thumbPosition = target;
            invalidate();
            return;
        }
        // Starts from the current position, so reversing mid-slide continues from where the thumb
        // is.
        animator = ValueAnimator.ofFloat(thumbPosition, target).setDuration(250);
        animator.addUpdateListener(a -> {
            thumbPosition = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setOnWaitListener(OnWaitListener listener) {
        waitListener = listener;
    }

    public void setNotWait(boolean notWait) {
        this.notWait = notWait;
    }

    public void setCheckedCallBack(boolean checkedCallBack) {
        this.checkedCallBack = checkedCallBack;
    }

    public void setCallbackType(int type) {
        callbackType = type;
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

    public void setAdaptNightMode(boolean adaptNightMode) {
        // With adaptNightMode false the light off colour is used even at night; either way this
        // replaces an off colour from setSwitchColors.
        trackOffColor = adaptNightMode && VThemeIconUtils.isNightMode(getContext()) ? 0x33FFFFFF : 0x1F000000;
        invalidate();
    }

    public void setAnnounceStatusForAccessibility(boolean announce) {
        announceStatus = announce;
    }

    /** Colours in order: track on, track off, thumb; missing ones keep theirs. */
    public void setSwitchColors(ColorStateList... colors) {
        // Only each list's default colour is taken; the lists' other state colours are not used.
        if (colors.length > 0 && colors[0] != null) {
            trackOnColor = colors[0].getDefaultColor();
        }
        if (colors.length > 1 && colors[1] != null) {
            trackOffColor = colors[1].getDefaultColor();
        }
        if (colors.length > 2 && colors[2] != null) {
            thumbColor = colors[2].getDefaultColor();
        }
        invalidate();
    }

    /** Follows the system primary colour for the "on" track when one is published. */
    public void enableFollowSystemColor(boolean enable) {
        followSystemColor = enable;
        // -1 means no system colour is published, leaving the on colour as it was; disabling never
        // changes the colour.
        int system = VThemeIconUtils.getSystemPrimaryColor();
        if (enable && system != -1) {
            trackOnColor = system;
            invalidate();
        }
    }
}
