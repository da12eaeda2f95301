/*
 * Computes scroll positions over time. startScroll records start, target and start time, and each
 * computeScrollOffset call eases between them using an interpolator or the built-in viscous-fluid
 * curve; computeScrollOffset also has a fling branch that follows precomputed spline tables. In
 * spring mode a SpringAnimation writes currX itself through SPLINE_SPRING_PROPERTY and onSpringEnd
 * marks the scroll finished. The caller polls computeScrollOffset each frame and then reads
 * getCurrX and getCurrY; abortAnimation and the end of a timed scroll snap to the final position.
 */
package com.vivo.widget.viewpager;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * 滚动器，提供普通滚动和弹簧滚动
 */
public class CustomizeScroller {
    private static final float DECELERATION_RATE =
            (float)(Math.log(0.78) / Math.log(0.9));

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;
    private static final int SPLINE_SPRING_MODE = 3;

    /**
     * 101 samples at steps of 0.01: SPLINE_POSITION maps elapsed fraction to travelled fraction,
     * SPLINE_TIME the reverse; the last entry of each is forced to 1.
     */
    private static final float[] SPLINE_POSITION = new float[101];
    private static final float[] SPLINE_TIME = new float[101];
    private static final FloatPropertyCompat<CustomizeScroller> SPLINE_SPRING_PROPERTY;
    private SpringAnimation springAnimation;

    static {
        // 生成贝塞尔曲线
        float x_min = 0.0f;
        float y_min = 0.0f;
        // Each sample bisects a cubic Bezier parameter until one coordinate is within 1e-5 of
        // alpha, then evaluates the other. x_min and y_min carry over between samples, which works
        // because alpha only grows, so each search starts from the previous answer.
        for (int i = 0; i < 100; i++) {
            float alpha = (float) i / 100;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                // Time coordinate with control values 0.175 and 0.35; the distance coordinate
                // stored below uses 0.5 and 1.0 at the same parameter.
                tx = coef * ((1.0f - x) * 0.175f + x * 0.35f) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            SPLINE_POSITION[i] = coef * ((1.0f - x) * 0.5f + x) + x * x * x;

            float y_max = 1.0f;
            float y, dy;
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                // The same curve searched the other way: find where distance reaches alpha and
                // store the matching time.
                dy = coef * ((1.0f - y) * 0.5f + y) + y * y * y;
                if (Math.abs(dy - alpha) < 1E-5) break;
                if (dy > alpha) y_max = y;
                else y_min = y;
            }
            SPLINE_TIME[i] = coef * ((1.0f - y) * 0.175f + y * 0.35f) + y * y * y;
        }
        SPLINE_TIME[100] = SPLINE_POSITION[100] = 1.0f;
    }

    // 粘性流体插值，结果乘以归一化系数
    static float splineInterpolate(float value) {
        // Input 0..1 is stretched to 0..8; below 1 the curve is offset minus (1 - e^-offset),
        // beyond it the curve rises toward 1 starting from the same 0.36788, so the pieces join.
        // Example: 0.5 gives offset 4, 0.36788 + (1 - e^-3) * 0.63212 = 0.96853, times the
        // normaliser 1.00058 gives 0.9691.
        float offset = value * sViscousFluidScale;
        if (offset < 1.0f) {
            return (offset - (1.0f - (float)Math.exp(-offset))) * sViscousFluidNormalize;
        } else {
            return (0.36787945f + (1.0f - (float)Math.exp(1.0f - offset)) * 0.63212055f) * sViscousFluidNormalize;
        }
    }

    static {
        // 预先计算曲线系数：归一化系数先置为1，再按 splineInterpolate(1) 求出
        sViscousFluidScale = 8.0f;
        // Must be 1 before the next line, because splineInterpolate multiplies by this field; at
        // its default 0 the call would return 0 and the division would yield infinity. With 1,
        // splineInterpolate(1) is 0.99942, so the normaliser becomes 1.00058.
        sViscousFluidNormalize = 1.0f;
        sViscousFluidNormalize = 1.0f / splineInterpolate(1.0f);
        // Spring drives only the X axis; Y is set to its final value when the spring ends.
        SPLINE_SPRING_PROPERTY = new FloatPropertyCompat<CustomizeScroller>("splineOverScrollerSpring") {
            @Override
            public float getValue(CustomizeScroller object) {
                return object.currX;
            }

            @Override
            public void setValue(CustomizeScroller object, float value) {
                // Truncates toward zero, e.g. 149.7 becomes 149; getValue reads currX back, which
                // is where the spring takes its start value.
                object.currX = (int)value;
            }
        };
    }

    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private float springOffset;
    private boolean halfway;
    private float currVelocity;
    private int initialVelocity;
    private float flingFriction = ViewConfiguration.getScrollFriction();
    private final float physicalCoeff;
    private float deceleration;
    private boolean interpolatorStart = false;

    /**
     * Set in the static block above; these declarations must stay without initialisers, which
     * would run after that block and overwrite the computed values.
     */
    private static float sViscousFluidNormalize;
    private static float sViscousFluidScale;
    private float splineFriction;

    private boolean finished;
    private Interpolator interpolator;
    private boolean isSdkAtLeast11;

    /**
     * Create a Scroller with the default interpolator
     */
    public CustomizeScroller(Context context) {
        this(context, null);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator
     * is null, the default (viscous) interpolator will be used.
     *
     * @param context The application context.
     * @param interpolator The interpolator, or null to use default interpolator.
     */
    public CustomizeScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >=
                Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     *
     * @param context The application context.
     * @param interpolator The interpolator, or null to use default interpolator.
     * @param isSdkAtLeast11 If the application targets at least {@link Build.VERSION_CODES#HONEYCOMB}.
     */
    public CustomizeScroller(Context context, Interpolator interpolator, boolean isSdkAtLeast11) {
        finished = true;
        this.interpolator = interpolator;
        // Density times 160, e.g. 480 at density 3.
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.isSdkAtLeast11 = isSdkAtLeast11;
        splineFriction = computeDeceleration(0.84f);
    }

    private float computeDeceleration(float friction) {
        // Example: physicalCoeff 480 and friction 0.84 give 480 * 386.0878 * 0.84 = 155670.6.
        return physicalCoeff * 386.0878f * friction;
    }

    /**
     * 终止动画
     */
    public void abortAnimation() {
        Log.d("CustomizeScroller", "abortAnimation...");
        // Snaps first; cancelling the spring then runs onSpringEnd, which clears springAnimation
        // and writes the same values again.
        currX = finalX;
        currY = finalY;
        if(springAnimation != null && springAnimation.isRunning()) {
            springAnimation.cancel();
        }
        finished = true;
    }

    /**
     * 是否已经结束
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * 当前x坐标位置
     */
    public final int getCurrX()
    {
        return currX;
    }

    /**
     * 当前y坐标位置
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * 最终x坐标位置
     */
    public final int getFinalX() {
        return finalX;
    }

    /**
     * 起始x坐标位置
     */
    public final int getStartX() { return startX; }

    /**
     * 如果仍然在滚动则返回true，否则返回false
     */
    public boolean computeScrollOffset() {
        // The poll on which a timed scroll reaches its end still returns true after snapping, so
        // the caller draws the final position once.
        if (finished) {
            return false;
        }

        // The SpringAnimation moves currX by itself, so nothing is computed here and the duration
        // is ignored.
        if (mode == SPLINE_SPRING_MODE) {
            return true;
        }

        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);

        // A duration of 0 or less never passes this check, so the first poll snaps straight to the
        // final position.
        if (timePassed < duration) {
            switch (mode) {
                case SCROLL_MODE:
                    float sc;
                    float time = timePassed * durationReciprocal;
                    sc = interpolator == null ?
                            splineInterpolate(time) : this.interpolator.getInterpolation(time);

                    if(!halfway && timePassed >= duration / 2) {
                        halfway = true;
                    }

                    // Example: startX 0, dx 300, duration 300 ms, no interpolator; at 150 ms time
                    // is 0.5, the viscous curve gives 0.9691, so currX = round(290.7) = 291.
                    currX = startX + Math.round(deltaX * sc);
                    currY = startY + Math.round(deltaY * sc);
                    break;

                case FLING_MODE:
                    final float t = (float) timePassed / duration;
                    // Table interval holding t: for t 0.255 it is 25, and distance is
                    // SPLINE_POSITION[25] plus 0.005 times that interval's slope.
                    final int index = (int) (100 * t);
                    float distanceCoef = 1.f;
                    float velocityCoef = 0.f;
                    if (index < 100) {
                        final float t_inf = (float) index / 100;
                        final float t_sup = (float) (index + 1) / 100;
                        final float d_inf = SPLINE_POSITION[index];
                        final float d_sup = SPLINE_POSITION[index + 1];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = d_inf + (t - t_inf) * velocityCoef;
                    }

                    // The slope of the distance curve, converted from per duration to per second.
                    currVelocity = velocityCoef * initialVelocity / duration * 1000.0f;

                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    // Clamped into [minX, maxX] and [minY, maxY]; the scroll finishes early once
                    // both clamped values equal their targets.
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        }
        else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * 设置X轴的最终滚动位置
     */
    public void setFinalX(int newX) {
        finalX = newX;
        // Retargets a timed scroll mid-way: elapsed time is kept and only the distance changes. In
        // spring mode the running spring keeps its old target, and onSpringEnd later snaps currX
        // to this new finalX.
        deltaX = finalX - startX;
        finished = false;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        // A TimeInterpolator that is not also an Interpolator throws ClassCastException here.
        this.interpolator = (Interpolator) interpolator;
    }

    /**
     * 开始一次平滑的自定义动画
     *
     * @param startX Starting horizontal scroll offset in pixels. Positive
     *        numbers will scroll the content to the left.
     * @param startY Starting vertical scroll offset in pixels. Positive numbers
     *        will scroll the content up.
     * @param dx Delta to scroll horizontally in pixels. Positive numbers will
     *        scroll the content to the left.
     * @param dy Delta to scroll vertically in pixels. Positive numbers will
     *        scroll the content up.
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        Log.d("PagedView", "startScroll : startX = " + startX + "; dx = " + dx);
        this.mode = SCROLL_MODE;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = dx;
        this.deltaY = dy;
        this.halfway = false;
        // Avoids dividing by zero; for such durations the reciprocal is never used, since
        // computeScrollOffset snaps to the end instead.
        if (duration > 0)
            this.durationReciprocal = 1.0f / duration;
        else
            this.durationReciprocal = 1.0f;
        currX = startX;
        currY = startY;

        if (interpolator != null && interpolatorStart) {
            finalX = (int)(startX + deltaX * interpolator.getInterpolation(1));
            finalY = (int)(startY + deltaY * interpolator.getInterpolation(1));
        }
    }

    /**
     * 开始一次弹簧滚动动画
     * @param startX 起始X坐标，单位像素，正数将以向左方向移动
     * @param startY 起始Y坐标，单位像素，正数将以向上方向移动
     * @param dx 水平方向滚动偏移量，单位像素，正数将以向左移动
     * @param dy 竖直方向滚动偏移量，单位像素，正数将以向上移动
     * @param duration 动画时长，单位毫秒
     * @param initVelocity 起始速度
     */
    public void startSpringScroll(int startX, int startY, int dx, int dy, int duration, float initVelocity) {
        Log.d("PagedView", "startScroll : startX = " + startX + "; dx = " + dx);
        this.mode = SPLINE_SPRING_MODE;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = dx;
        this.deltaY = dy;
        this.halfway = false;
        if (duration > 0)
            this.durationReciprocal = 1.0f / duration;
        else
            this.durationReciprocal = 1.0f;
        // currX must hold startX before the spring starts, because the spring reads its start
        // value through SPLINE_SPRING_PROPERTY.getValue.
        currX = startX;
        currY = startY;

        // The field is cleared before cancelling, so the old spring's end callback fails the check
        // in onSpringEnd and cannot mark this new scroll finished.
        if (this.springAnimation != null) {
            SpringAnimation previous = this.springAnimation;
            this.springAnimation = null;
            previous.cancel();
        }
        springAnimation = new SpringAnimation(this, SPLINE_SPRING_PROPERTY);
        // Damping ratio 0.9, below 1, lets the spring overshoot slightly before settling at
        // finalX.
        SpringForce springForce = new SpringForce(finalX);
        springForce.setStiffness(250.0f);
        springForce.setDampingRatio(0.9f);
        springAnimation.setSpring(springForce);
        springAnimation.setStartVelocity(initVelocity);
        // Starts the spring; SpringAnimation requires this call on the main thread.
        springAnimation.animateToFinalPosition(finalX);
        springAnimation.addEndListener(this::onSpringEnd);
        springOffset = 0;
    }

    /**
     * 开始一次水平方向的弹簧滚动动画
     *
     * @param startX 起始X坐标，单位像素，正数将以向左移动
     * @param dx 水平方向滚动偏移量，单位像素，正数将以向左移动
     * @param duration 动画时长，单位毫秒
     * @param initVelocity 起始速度
     */
    public void startHorizontalSpring(int startX, int dx, int duration, float initVelocity) {
        startSpringScroll(startX, 0, dx, 0, duration, initVelocity);
    }


    /**
     * Runs on both end and cancel, and snaps currX and currY to their final values either way.
     */
    private void onSpringEnd(DynamicAnimation dynamicAnimation, boolean b, float v, float v1) {
        // Ignores callbacks from a spring that has since been replaced or cleared.
        if (dynamicAnimation != springAnimation) {
            return;
        }
        springAnimation = null;
        finished = true;
        currX = finalX;
        currY = finalY;
    }
}
