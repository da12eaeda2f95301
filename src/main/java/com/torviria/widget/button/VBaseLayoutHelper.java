/*
 * Runs press and release animations and draws an optional rounded stroke for a host ViewGroup,
 * configured from AnimLayout style attributes. The host passes touches to handleTouchEvent, which
 * starts the press set on ACTION_DOWN and the release set on up, cancel or outside. The host also
 * calls drawStroke while drawing. Bits in animType choose which of the scale, alpha, shadow-tint
 * and stroke animators join each set. The press listeners record the latest animated values, and
 * the release set starts from them and reuses the press's elapsed play time as its duration.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VPixelUtils;

@Deprecated
public class VBaseLayoutHelper {
    /**
     * The shadow tint starts from this gray on press, moves to shadowColorEnd, and returns to it
     * on release.
     */
    private final static int DEFAULT_SHADOW_COLOR = Color.parseColor("#B2B2B2");
    ViewGroup targetView;

    private float scaleX = 0.95f;
    private float scaleY = 0.95f;

    private float alphaEnd = 0.3f;

    private int shadowColorEnd;

    private Interpolator downInterpolator;

    private Interpolator upInterpolator;

    private int durationUp;

    private int durationDown;

    private AnimatorSet pressAnimSet;
    private AnimatorSet releaseAnimSet;

    /**
     * These are the last values written by the press listeners. The release animators start from
     * them, so releasing part-way through a press continues from the current state.
     */
    private float scaleXValue;
    private float scaleYValue;
    private float alphaValue;
    private int currentShadowColor;

    private Paint strokePaint;

    /**
     * Elapsed time of the press set when release began; the release uses it as its duration.
     */
    private long savedPlayTime;

    private boolean enableAnim;

    private boolean strokeEnable = false;
    private boolean strokeAnimEnable = false;
    private int strokeColor = 0xff579cf8;
    private int strokeWidth = VPixelUtils.dp2Px(3);
    private int strokeEndWidth = VPixelUtils.dp2Px(2);
    private float currentStrokeWidth;
    private int cornerRadius = 0;
    private boolean filletEnable = false;
    private int filletSize = 0;
    /**
     * Bit flags: 1 scale, 2 shadow, 4 alpha, 8 stroke.
     */
    private int animType = 0;


    /**
     * Durations default to 200 ms and the scales default to 0.95. currentStrokeWidth starts at the
     * full strokeWidth, so the stroke is drawn unanimated until a press.
     */
    public VBaseLayoutHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup targetView) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        durationDown = a.getInteger(R.styleable.AnimLayout_durationDown, 200);
        durationUp = a.getInteger(R.styleable.AnimLayout_durationUp, 200);
        this.targetView = targetView;

        // The cast requires both interpolator resources to define path interpolators; any other
        // kind throws ClassCastException here.
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                a.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));

        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                a.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));
        scaleX = a.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        scaleY = a.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        enableAnim = a.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        alphaEnd = a.getFloat(R.styleable.AnimLayout_alpahEnd, alphaEnd);
        shadowColorEnd = a.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        animType = a.getInt(R.styleable.AnimLayout_animType, animType);
        strokeWidth = a.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnable = a.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnable);
        strokeAnimEnable = a.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
        currentStrokeWidth = strokeWidth;
        filletEnable = a.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnable);
        filletSize = a.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, filletSize);
        // The corner radius comes from cornerFillet only when filletEnable is set; otherwise it
        // stays 0 and the stroke has square corners.
        if (filletEnable) {
            cornerRadius = filletSize;
        }
        strokeColor = a.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);
        a.recycle();
    }

    private void startPressAnimation() {
        // Running sets are cancelled first so two sets never write the same view properties at
        // once.
        cancelAnimators();
        pressAnimSet = createPressAnimator();
        if (pressAnimSet != null) {
            pressAnimSet.start();
        }
    }

    private void startReleaseAnimation() {
        // Example: releasing 80 ms into a 200 ms press gives an 80 ms release. With no press set,
        // savedPlayTime is 0 and durationUp is used.
        if (pressAnimSet != null) {
            savedPlayTime = pressAnimSet.getCurrentPlayTime();
        } else {
            savedPlayTime = 0;
        }
        cancelAnimators();
        releaseAnimSet = createReleaseAnimator();
        if (releaseAnimSet != null) {
            releaseAnimSet.start();
        }
    }

    private int applyAlpha(int color, float alphaRatio) {
        // Only the alpha channel is scaled. For 0xff579cf8 at 0.3, (int) (255 * 0.3) = 76 = 0x4C,
        // which gives 0x4C579CF8.
        int alpha = (int) (Color.alpha(color) * alphaRatio);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    private void cancelAnimators() {
        if (pressAnimSet != null && pressAnimSet.isRunning()) {
            pressAnimSet.cancel();
        }
        if (releaseAnimSet != null && releaseAnimSet.isRunning()) {
            releaseAnimSet.cancel();
        }
    }

    /**
     * The scale and alpha ObjectAnimators set the view properties directly, and their listeners
     * only record values for the release. The shadow and stroke ValueAnimators act only through
     * their listeners. Animators whose bit is unset are never added, so their listeners never
     * fire.
     */
    protected AnimatorSet createPressAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnimator = ValueAnimator.ofArgb(DEFAULT_SHADOW_COLOR, shadowColorEnd);
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1.f, scaleX);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1.f, scaleY);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1.f, alphaEnd);
        // animType bits: 1 scale, 2 shadow, 4 alpha, 8 stroke
        if ((1 & animType) != 0) {
            animatorSet.playTogether(scaleXAnimator);
            animatorSet.playTogether(scaleYAnimator);
        }
        if ((4 & animType) != 0) {
            animatorSet.playTogether(alphaAnimator);
        }
        if ((2 & animType) != 0) {
            animatorSet.playTogether(shadowColorAnimator);
        }
        if ((8 & animType) != 0 && strokeEnable && strokeAnimEnable) {
            animatorSet.playTogether(strokeAnimator);
        }
        animatorSet.setDuration(durationDown);
        animatorSet.setInterpolator(downInterpolator);

        shadowColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowColor = (int) animation.getAnimatedValue();
                // MULTIPLY multiplies the background by the tint colour, so the background darkens
                // as the tint moves away from white.
                applyBackgroundTint(currentShadowColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                // Invalidating makes drawStroke redraw with the new currentStrokeWidth.
                targetView.invalidate();
            }
        });
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                scaleXValue = (float) animator.getAnimatedValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                scaleYValue = (float) animator.getAnimatedValue();
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                alphaValue = (float) animator.getAnimatedValue();
            }
        });
        return animatorSet;
    }

    protected AnimatorSet createReleaseAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnimator = ValueAnimator.ofArgb(currentShadowColor, DEFAULT_SHADOW_COLOR);
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", scaleXValue, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", scaleYValue, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", alphaValue, 1f);
        if ((1 & animType) != 0) {
            animatorSet.playTogether(scaleXAnimator);
            animatorSet.playTogether(scaleYAnimator);
        }
        if ((4 & animType) != 0) {
            animatorSet.playTogether(alphaAnimator);
        }
        if ((2 & animType) != 0) {
            animatorSet.playTogether(shadowColorAnimator);
        }
        if ((8 & animType) != 0 && strokeEnable && strokeAnimEnable) {
            animatorSet.playTogether(strokeAnimator);
        }
        // A positive savedPlayTime makes the release as long as the interrupted press had run.
        if (savedPlayTime > 0) {
            animatorSet.setDuration(savedPlayTime);
        } else {
            animatorSet.setDuration(durationUp);
        }
        animatorSet.setInterpolator(upInterpolator);
        shadowColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowColor = (int) animation.getAnimatedValue();
                applyBackgroundTint(currentShadowColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                targetView.invalidate();
            }
        });
        return animatorSet;
    }

    public void handleTouchEvent(MotionEvent motionEvent) {
        if (!targetView.isEnabled()) {
            return;
        }

        if (!enableAnim) {
            return;
        }

        // If none of the four animType bits is set, touches are ignored.
        if ((animType & 0xf) == 0) {
            return;
        }

        // getAction keeps the pointer-index bits, so multi-touch pointer actions match no case and
        // are ignored.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startPressAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startReleaseAnimation();
                break;
        }
    }

    public void drawStroke(Canvas canvas) {
        if (this.strokeEnable) {
            if (this.strokePaint == null) {
                // Flag 3 combines ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG.
                this.strokePaint = new Paint(3);
            }

            this.strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled view draws the stroke at 30% of the colour's alpha.
            this.strokePaint.setColor(this.targetView.isEnabled() ? this.strokeColor : this.applyAlpha(strokeColor, 0.3F));
            this.strokePaint.setStrokeWidth(currentStrokeWidth);
            // The rectangle is inset by half the full strokeWidth, using integer division (9 px
            // gives 4), so the stroke centred on its edge stays inside the view. The inset does
            // not follow the animated width, so a narrowing stroke keeps the same centre line.
            canvas.drawRoundRect((float) (this.strokeWidth / 2), (float) (this.strokeWidth / 2), (float) this.targetView.getWidth() - (float) (this.strokeWidth / 2), (float) this.targetView.getHeight() - (float) (this.strokeWidth / 2), (float) this.cornerRadius, (float) this.cornerRadius, this.strokePaint);
        }

    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    /**
     * The tint is applied to the host background on each shadow animation frame.
     */
    public void applyBackgroundTint(int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        targetView.setBackgroundTintList(colorStateList);
        targetView.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
