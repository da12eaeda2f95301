/*
 * Gives a RelativeLayout touch feedback on press and release, and can draw a rounded stroke border
 * inside its bounds. The constructor reads durations, interpolators, target values, the animType
 * bitmask and the stroke settings from styled attributes. dispatchTouchEvent sends a down event to
 * a freshly built press AnimatorSet and up, cancel or outside events to a release set. The press
 * listeners record the current scale, alpha, tint and stroke width, so the release set starts from
 * wherever the press stopped. onDraw reads the shared currentStrokeWidth to draw the outline at
 * the animated width.
 */
package com.torviria.widget.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;

/**
 * @Description : 可设置点按动画的RelativeLayout
 */
public class VAnimRelativeLayout extends RelativeLayout {

    /**
     * Resting shadow tint, white, which leaves the background unchanged. Press animates from this
     * color to shadowColorEnd, and release animates back to it.
     */
    private static final int startShadowColor = Color.parseColor("#FFFFFF");

    /**
     * Lengths in milliseconds, overridable by attributes; on API 26 and later the release may
     * instead reuse the press's elapsed time, see startReleaseAnimation.
     */
    private int pressDuration = 200;
    private int releaseDuration = 200;
    private Interpolator pressInterpolator;
    private Interpolator releaseInterpolator;
    /**
     * Targets the press animation reaches for scale and alpha; the release always returns each to
     * 1.0.
     */
    private float pressScaleX = 0.95f;
    private float pressScaleY = 0.95f;
    private int shadowColorEnd;
    private float pressAlpha = 0.3f;
    private boolean animEnabled;
    /**
     * Both sets are rebuilt on every touch, and cancelRunningAnimators keeps at most one of them
     * running.
     */
    private AnimatorSet pressAnimator, releaseAnimator;
    /**
     * Last tint written by either shadow animator; the release color animation starts from this
     * value.
     */
    private int currentShadowColor;

    private boolean strokeEnabled = false; // 描边是否启用
    private boolean strokeAnimEnabled = false; // 描边动效是否启用
    private int strokeColor = 0xFF579CF8; // 描边颜色
    private int strokeWidth = VPixelUtils.dp2Px(3.0f); // 描边粗细（px）
    private int strokeEndWidth = VPixelUtils.dp2Px(2.0f); // 结束描边粗细（px）
    private int cornerRadius = 0; // 圆角半径（px）
    private Paint strokePaint; // 描边画笔


    public VAnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    // 动画类型位掩码：1 缩放，2 阴影，4 透明度，8 描边
    private int animType = 0;
    /**
     * Last values written by the press listeners, so a release that interrupts a short press
     * reverses from the point actually reached.
     */
    private float currentAlpha;
    private float currentScaleX;
    private float currentScaleY;
    /**
     * Width that drawStroke paints with; the stroke animators move it between strokeWidth and
     * strokeEndWidth.
     */
    private float currentStrokeWidth;

    /**
     * When an attribute is absent, each read falls back to the field's initializer or to the
     * default resource given inline.
     */
    public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        pressDuration = typedArray.getInteger(R.styleable.AnimLayout_durationDown, pressDuration);
        releaseDuration = typedArray.getInteger(R.styleable.AnimLayout_durationUp, releaseDuration);
        pressInterpolator = AnimationUtils.loadInterpolator(context,
                typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));
        releaseInterpolator = AnimationUtils.loadInterpolator(context,
                typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));
        pressScaleX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, pressScaleX);
        pressScaleY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, pressScaleY);
        // Animation stays off unless the attribute or setAnimEnable turns it on.
        animEnabled = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        pressAlpha = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, pressAlpha);
        shadowColorEnd = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        animType = typedArray.getInt(R.styleable.AnimLayout_animType, animType);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnabled = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnabled);
        strokeAnimEnabled = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnabled);
        // Starts at the resting width so the stroke draws at full width before any animation has
        // run.
        currentStrokeWidth = strokeWidth;
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, cornerRadius);
        filletEnabled = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnabled);
        cornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, cornerFillet);
        strokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);
        typedArray.recycle();
        // A view group skips onDraw unless told otherwise, and onDraw draws the stroke.
        setWillNotDraw(false);

        initRomVersion();
    }


    public void setAnimEnable(boolean enable) {
        animEnabled = enable;
    }

    public void setAnimType(int type) {
        animType = type;
    }


    /**
     * Paints only when strokeEnabled is set; a disabled view draws the outline at 30% of the
     * color's alpha through withAlpha.
     */
    private void drawStroke(Canvas canvas) {
        if (strokeEnabled) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            if (isEnabled()) {
                strokePaint.setColor(strokeColor);
            } else {
                strokePaint.setColor(withAlpha(strokeColor, 0.3f));
            }
            strokePaint.setStrokeWidth(currentStrokeWidth);

            // The stroke is centered on the rectangle edge, so insetting by half the resting width
            // keeps it inside the view; integer division gives 4 px for a 9 px width. The inset
            // uses strokeWidth rather than the animated width, so the outline stays in place while
            // it thins.
            float halfStrokeWidth = strokeWidth / 2;
            RectF rectF = new RectF(
                    halfStrokeWidth, // 左
                    halfStrokeWidth, // 上
                    getWidth() - halfStrokeWidth, // 右
                    getHeight() - halfStrokeWidth // 下
            );
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint);
        }
    }

    /**
     * Scales only the alpha byte and keeps the RGB bits: 0xFF579CF8 at 0.3 gives 255 × 0.3 = 76.5,
     * truncated to 76 (0x4C), so the result is 0x4C579CF8.
     */
    private int withAlpha(int baseColor, float alphaPercent) {
        int alpha = (int) (Color.alpha(baseColor) * alphaPercent);
        return (baseColor & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * These setters only change fields; the new values apply on the next draw or the next animator
     * built.
     */
    public void setStrokeEnable(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnabled) {
        this.strokeAnimEnabled = strokeAnimEnabled;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    private void handleTouch(MotionEvent ev) {
        // Touch handling runs before super dispatch, so the press feedback starts even when a
        // child consumes the event. Any of the four animation bits lets the animation start here.
        if (isEnabled() && animEnabled && (animType & 0xf) != 0) {
            // getAction is not masked, so move and multi-pointer events fall to default and do
            // nothing.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPressAnimation();
                    break;
                case MotionEvent.ACTION_CANCEL: // 取消事件
                case MotionEvent.ACTION_OUTSIDE: // 手指离开可点击区域
                // Up, cancel and outside all reverse the press, so a gesture taken over by a
                // parent still restores the view.
                case MotionEvent.ACTION_UP:
                    startReleaseAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制描边
        drawStroke(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // The event is always passed on, because the feedback never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cancelling first keeps two sets from driving the same scale, alpha and tint properties at
     * once.
     */
    private void cancelRunningAnimators() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
    }

    /**
     * A fresh set is built on each press so that it reflects the current animType and stroke
     * flags.
     */
    private void startPressAnimation() {
        cancelRunningAnimators();
        pressAnimator = createPressAnimator();
        if (pressAnimator != null) {
            pressAnimator.start();
        }
    }

    private long releasePlayTime;

    /**
     * The press's elapsed time must be read before cancelRunningAnimators stops it.
     * AnimatorSet.getCurrentPlayTime needs API 26, so earlier versions store 0, which makes the
     * release use releaseDuration.
     */
    private void startReleaseAnimation() {
        if (pressAnimator != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                releasePlayTime = pressAnimator.getCurrentPlayTime();
            }else {
                releasePlayTime = 0;
            }
        }else {
            releasePlayTime = 0;
        }
        cancelRunningAnimators();
        releaseAnimator = createReleaseAnimator();
        if (releaseAnimator != null) {
            releaseAnimator.start();
        }
    }

    /**
     * Only animators whose animType bit is set are added. Repeated playTogether calls add to the
     * same set, so the chosen ones run in parallel under the set's duration and interpolator. For
     * example, animType 5 (1 | 4) scales toward pressScaleX and pressScaleY and fades toward
     * pressAlpha, with no tint or stroke change. The stroke needs bit 8 plus both strokeEnabled
     * and strokeAnimEnabled.
     */
    protected AnimatorSet createPressAnimator() {
        final AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnimator = ValueAnimator.ofArgb(startShadowColor, shadowColorEnd);
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        // These ObjectAnimators set the view's own scale and alpha by property name; their
        // listeners below only record the values for the release.
        ObjectAnimator pressScaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, pressScaleX);
        ObjectAnimator pressScaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, pressScaleY);
        ObjectAnimator pressAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, pressAlpha);
        if ((animType & 0x0001) != 0) {
            animatorSet.playTogether(pressScaleXAnimator);
            animatorSet.playTogether(pressScaleYAnimator);
        }
        if ((animType & 0x0004) != 0) {
            animatorSet.playTogether(pressAlphaAnimator);
        }
        if ((animType & 0x0002) != 0) {
            animatorSet.playTogether(shadowColorAnimator);
        }
        if ((animType & 0x0008) != 0 && strokeEnabled && strokeAnimEnabled) {
            animatorSet.playTogether(strokeAnimator);
        }
        animatorSet.setDuration(pressDuration);
        animatorSet.setInterpolator(pressInterpolator);

        shadowColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowColor = (int) animation.getAnimatedValue();
                setTintColor(currentShadowColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                // The width is read only in onDraw, so each frame requests a redraw.
                invalidate();
            }
        });
        pressScaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleX = (float) animation.getAnimatedValue();
            }
        });
        pressScaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleY = (float) animation.getAnimatedValue();
            }
        });
        pressAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (float) animation.getAnimatedValue();
            }
        });
        return animatorSet;
    }

    /**
     * Uses the same bit checks as the press set but runs from the recorded current values back to
     * rest. Scale and alpha get no listeners here because nothing reads their values after a
     * release.
     */
    protected AnimatorSet createReleaseAnimator() {
        final AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnimator = ValueAnimator.ofArgb(currentShadowColor, startShadowColor);
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        ObjectAnimator pressScaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", currentScaleX, 1.0f);
        ObjectAnimator pressScaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", currentScaleY, 1.0f);
        ObjectAnimator pressAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 1.0f);
        if ((animType & 0x0001) != 0) {
            animatorSet.playTogether(pressScaleXAnimator);
            animatorSet.playTogether(pressScaleYAnimator);
        }
        if ((animType & 0x0004) != 0) {
            animatorSet.playTogether(pressAlphaAnimator);
        }
        if ((animType & 0x0002) != 0) {
            animatorSet.playTogether(shadowColorAnimator);
        }
        if ((animType & 0x0008) != 0 && strokeEnabled && strokeAnimEnabled) {
            animatorSet.playTogether(strokeAnimator);
        }
        // For example, a tap released after 80 ms of press plays the release in 80 ms; a stored
        // time of 0 uses releaseDuration, which is 200 ms by default.
        if (releasePlayTime > 0) {
            animatorSet.setDuration(releasePlayTime);
        } else {
            animatorSet.setDuration(releaseDuration);
        }
        animatorSet.setInterpolator(releaseInterpolator);

        shadowColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowColor = (int) animation.getAnimatedValue();
                setTintColor(currentShadowColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animatorSet;
    }

    /**
     * MULTIPLY combines the tint with the background, so white leaves it unchanged and grayer
     * tints darken it toward shadowColorEnd.
     */
    public void setTintColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

    private float getRomVersion() {
        float version = 0;
        return version;
    }

    private void initRomVersion() {
        if (VDeviceUtils.isSupportRomVersion()) {
            getRomVersion();
        }
    }

    private boolean filletEnabled = false;// 是否启用四角圆角，默认不启用
    private int cornerFillet = 0;// 圆角半径（px）

}
