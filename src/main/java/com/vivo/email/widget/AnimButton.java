/*
 * Gives a button a touch animation: on press its background is tinted darker by multiplication and
 * it shrinks, and on release or cancel both ease back. Styled attributes supply the scales,
 * durations, interpolators and pressed colour at construction, and onLayout rebuilds the press
 * animator set from them. onTouchEvent starts the press or release animation only when the button
 * is enabled and either the ROM version reads 12 or more or setAllowAnim(true) was called. The
 * release animation starts from the colour and scale that the press animators last reported, so it
 * reverses a press that was cut short midway.
 */
package com.vivo.email.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

import java.lang.reflect.Method;

public class AnimButton extends AppCompatButton {
    private static float normalScale = 1;//缩放为1的时候和原来大小一样，大于1时放大，小于1时，缩小
    /**
     * Static, like the other class-level fields here, so one value is shared by every AnimButton,
     * and the latest initAttributes call or narrow onLayout sets it for all of them.
     */
    private static float pressedScaleX;
    private static float pressedScaleY;
    /**
     * Opaque white; under the MULTIPLY tint mode it leaves the background colours unchanged, which
     * gives the resting look.
     */
    private static int normalColor = 0xffffffff;
    private static int pressedColor;
    private static int releaseDuration;
    private static int pressDuration;
    private static PathInterpolator releaseInterpolator;
    private static PathInterpolator pressInterpolator;
    /**
     * Last values written by the animators' update listeners; startReleaseAnimation animates back
     * from them.
     */
    private int currentColor;
    private float currentScaleX;
    private float currentScaleY;
    /**
     * Buttons narrower than this fraction of the screen width use a deeper press scale.
     */
    private float narrowWidthRatio = 0.67f;
    private AnimatorSet pressAnimator;
    private AnimatorSet releaseAnimator;
    private int screenWidth;
    private int screenHeight;
    private boolean allowAnim = false;
    /**
     * Set from the reflected ROM version in initAttributes; it stays false for the one-argument
     * constructor, which skips initAttributes, so there setAllowAnim is the only way to enable the
     * animation.
     */
    private boolean romAtLeast12;

    /**
     * Skips initAttributes, so the background, the attribute values, the ROM check and the screen
     * size are not set here.
     */
    public AnimButton(Context context) {
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Sets the background selector for the OS generation, then reads the styled attributes into
     * the shared static fields.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (!OsProperties.isOs11()) {
            setBackgroundResource(R.drawable.btn_login_shape_seletor);
        } else {
            setBackgroundResource(R.drawable.btn_login_shape_seletor_os11);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.email.R.styleable.AnimButton, 0,
                R.style.AnimButton);
        // The defaults apply only when neither the attributes nor the AnimButton style set a value.
        pressedScaleX = a.getFloat(com.android.email.R.styleable.AnimButton_pressedScaleX, 0.95f);
        pressedScaleY = a.getFloat(com.android.email.R.styleable.AnimButton_pressedScaleY, 0.95f);

        releaseInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                a.getResourceId(com.android.email.R.styleable.AnimButton_releaseInterpolator,
                        R.anim.vigour_button_touch_up_interpolator));
        pressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                a.getResourceId(com.android.email.R.styleable.AnimButton_pressInterpolator,
                        R.anim.vigour_button_touch_down_interpolator));
        releaseDuration = a.getInteger(com.android.email.R.styleable.AnimButton_releaseDuration, 250);
        pressDuration = a.getInteger(com.android.email.R.styleable.AnimButton_pressDuration, 300);
        pressedColor = a.getColor(com.android.email.R.styleable.AnimButton_pressedColor, 0xffcacaca);
        // recycle returns the TypedArray to the framework pool, so it must not be read afterwards.
        a.recycle();

        // ROM version read reflectively; stays 12 when it cannot be read
        float currentRom = 12.0f;
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getMethod("getRomVersion");
            // Invoking with a null target calls a static method; the cast expects a Float result,
            // and any failure along the way leaves the value at 12.
            currentRom = (float) method.invoke(null);
        } catch (Exception e) {
        }
        romAtLeast12 = currentRom >= 12.0f;
        // Screen size is captured once, so onLayout compares against the size at construction
        // time.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: on a 1080 px wide screen the threshold is 723.6 px, so a 600 px wide button
        // presses down to 0.85 instead of the attribute scale.
        if (getWidth() < screenWidth * narrowWidthRatio) {
            pressedScaleX = 0.85f;
            pressedScaleY = 0.85f;
        }
        // Rebuilt on every layout so the press animator uses the scale that was just chosen.
        createPressAnimators();
    }

    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }

    /**
     * Builds the press set but does not start it: colour, scaleX and scaleY run together from rest
     * to the pressed values over pressDuration.
     */
    private void createPressAnimators() {
        ObjectAnimator leftPressAnim = ObjectAnimator.ofArgb(this, "color", new int[] {
            normalColor, pressedColor
        });
        ObjectAnimator widthAnimation = ObjectAnimator.ofFloat(this, "scaleX",
            new float[] {
                normalScale, pressedScaleX
            });
        ObjectAnimator heightAnimation = ObjectAnimator.ofFloat(this, "scaleY",
            new float[] {
                normalScale, pressedScaleY
            });
        this.pressAnimator = new AnimatorSet();
        this.pressAnimator.setDuration(pressDuration);
        this.pressAnimator.setInterpolator(pressInterpolator);
        this.pressAnimator.playTogether(new Animator[] { leftPressAnim, widthAnimation, heightAnimation });
        // The tint is applied by hand on each frame, and the listeners also record progress for
        // the release animation.
        leftPressAnim.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = ((Integer) animation.getAnimatedValue()).intValue();
                setTintColor(currentColor);
            }
        });
        widthAnimation.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleX = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
        heightAnimation.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleY = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
    }

    @TargetApi(21)
    public void startReleaseAnimation() {
        // Cancelling the press freezes currentColor and the current scales where the press
        // stopped.
        AnimatorSet animatorSet = this.pressAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ObjectAnimator textColor = ObjectAnimator.ofArgb(this, "color",
            new int[] {
                this.currentColor, normalColor
            });
        ObjectAnimator widthAnimation = ObjectAnimator.ofFloat(this, "scaleX",
            new float[] {
                this.currentScaleX, normalScale
            });
        ObjectAnimator heightAnimation = ObjectAnimator.ofFloat(this, "scaleY",
            new float[] {
                this.currentScaleY, normalScale
            });
        this.releaseAnimator = new AnimatorSet();
        // Duration scales with the recorded scale. Example: releaseDuration 250 and pressedScaleX
        // 0.95 give 250 ms from a full press (currentScaleX 0.95), and 250 × 0.97 / 0.95 ≈ 255 ms
        // from 0.97.
        this.releaseAnimator.setDuration(
                (int) ((((float) releaseDuration) * this.currentScaleX) / pressedScaleX));
        this.releaseAnimator.setInterpolator(releaseInterpolator);
        this.releaseAnimator
                .playTogether(new Animator[] { textColor, widthAnimation, heightAnimation });
        // Only the colour animator has a listener here, so the scale fields are not updated during
        // release.
        textColor.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = ((Integer) animation.getAnimatedValue()).intValue();
                setTintColor(currentColor);
            }
        });
        this.releaseAnimator.start();
    }

    @TargetApi(21)
    public void startPressAnimation() {
        // Cancels the release so the two sets do not drive scale and tint at the same time, then
        // restarts the press from the resting values.
        if (this.releaseAnimator != null) {
            this.releaseAnimator.cancel();
        }
        AnimatorSet animatorSet = this.pressAnimator;
        // pressAnimator stays null until the first onLayout, so a touch before layout starts
        // nothing here.
        if (animatorSet != null) {
            animatorSet.cancel();
            this.pressAnimator.start();
        }
    }

    @TargetApi(21)
    public void setTintColor(int tintColor) {
        Drawable drawable = getBackground();
        drawable.setTint(tintColor);
        drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
        setBackground(drawable);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; any other action
        // only reaches the superclass.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                if (isEnabled() && (romAtLeast12 || allowAnim)) {
                    startReleaseAnimation();
                }
            }
        } else if (isEnabled() && (romAtLeast12 || allowAnim)) {
            startPressAnimation();
        }
        // Always passes the event on, so click handling works whether or not an animation started.
        return super.onTouchEvent(event);
    }
}
