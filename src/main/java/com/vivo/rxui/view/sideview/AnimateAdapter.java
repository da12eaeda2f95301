/*
 * Runs one value animation at a time from a start value to an end value and reports progress
 * through AnimateCallBack. The animation is either a physics spring or a fixed-length eased curve.
 * Each start first releases the previous run. The curve path sends its events through
 * AnimateCallBackState, which lets start and end fire once each and adds a timed fallback end. The
 * spring path calls the callback directly from the spring listener.
 */
package com.vivo.rxui.view.sideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.vivo.rxui.util.LogUtils;
import com.vivo.springkit.kit.SpringKit;
import com.vivo.springkit.listener.SimpleKitListener;
import com.vivo.springkit.rebound.Spring;
import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.utils.SpringUtil;
import com.vivo.springkit.wrapper.FloatValueHolder;

/**
 * 描述： spring-kit 的动效适配器, 主要分为 spring和曲线两种
 */
class AnimateAdapter {

    private final String TAG = "AnimateAdapter";

    /**
     * At most one of these is active after startAnimateCurve, because each start releases both.
     */
    private SpringKit mSpringKit;
    private ValueAnimator mValueAnimator;
    /**
     * Spring settings stored by setSpringConfig and read only when a spring run starts; until it
     * is called they are 0.
     */
    private int mStartVelocity;
    private float mStiffness;
    private float mDampingRadio;

    private AnimateCallBackState mAnimateCallBackState;

    /**
     * Upper limit for the spring's start velocity.
     */
    private static final float MAX_VEL = 400;
    /**
     * Length of the curve animation in milliseconds; it also sets when the fallback end fires.
     */
    private static final int ANIM_DURATION = 450;


    public void releaseAnimate() {
        if(mSpringKit != null) {
            mSpringKit.cancel();
            // Destroyed too, so the stopped spring's rest on the next frame cannot end a new run.
            mSpringKit.destroy();
            mSpringKit = null;
        }
        if(mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        if(mAnimateCallBackState != null) {
            // Removes any pending fallback end from the previous curve run.
            mAnimateCallBackState.clear();
        }
    }

    public void setSpringConfig(int maxVel , float stiffness  , float dampingRadio) {
        mStartVelocity = maxVel;
        mStiffness = stiffness;
        mDampingRadio = dampingRadio;
    }

    public void startAnimateCurve(boolean useSpring , float start , float end , AnimateCallBack backBuilder) {
        releaseAnimate();

        if(useSpring) {
            final FloatValueHolder mHolder = new FloatValueHolder();
            // The start velocity is capped, so 600 becomes 400 while values up to 400 pass
            // unchanged.
            mSpringKit = new SpringKit(mHolder, start, end, mStartVelocity > MAX_VEL ? MAX_VEL : mStartVelocity);
            // Builds the spring from the stored damping ratio and stiffness.
            mSpringKit.setSpringConfig(SpringConfig.fromDampingRatioAndStiffness(mDampingRadio, mStiffness));
            mSpringKit.setListener(new SimpleKitListener() {
                @Override
                public void onSpringUpdate(Spring spring, double animator) {
                    super.onSpringUpdate(spring, animator);
                    if (backBuilder != null) {
                        // Reports the holder's value, which the spring moves between start and
                        // end.
                        backBuilder.onAnimationUpdate(mHolder.getValue());
                    }
                }

                @Override
                public void onSpringEnd() {
                    super.onSpringEnd();
                    LogUtils.d(TAG, "onSpringEnd");

                    // Destroys and drops the kit on a natural end so a later release does not
                    // touch it again.
                    if (mSpringKit != null) {
                        mSpringKit.destroy();
                        mSpringKit = null;
                    }

                    if (backBuilder != null) {
                        backBuilder.onAnimationEnd();
                    }
                }

                @Override
                public void onSpringStart() {
                    super.onSpringStart();
                    LogUtils.d(TAG, "onSpringStart");

                    if (backBuilder != null) {
                        backBuilder.onAnimationStart();
                    }
                }
            });

            LogUtils.d(TAG, "doSpringKitAnimator start : " + start + " end : " + end);
            mSpringKit.start();

        } else {
            // Fixed ease curve used for the non-spring path.
            PathInterpolator mInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1f);
            // Animates a 0 to 1 fraction, which the update listener maps onto the requested range.
            mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
            mValueAnimator.setDuration(ANIM_DURATION);
            mValueAnimator.setInterpolator(mInterpolator);


            if(mAnimateCallBackState  != null) {
                mAnimateCallBackState.clear();
            }
            // A fresh state object for each run, so its start and end flags begin unset.
            mAnimateCallBackState = new AnimateCallBackState(backBuilder , ANIM_DURATION);

            /* 监听动画进度，映射为 start 到 end 之间的值 */
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value;
                    // When start equals end, mapping would give a constant, so the raw fraction
                    // from 0 to 1 is reported instead.
                    if(start - end == 0) {
                        value = animation.getAnimatedFraction();
                    } else {
                        // Linear mapping, for example start 0 and end 100 at fraction 0.25 gives
                        // 25.
                        value = (float)SpringUtil.mapValueFromRangeToRange(animation.getAnimatedFraction(), 0f, 1f, start, end);
                    }
                    // If this update arrives first, the state fires the start callback before
                    // passing on the value.
                    mAnimateCallBackState.updateAnimation(value);
                }
            });

            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    LogUtils.d(TAG, "onAnimationEnd");

                    if (mValueAnimator != null) {
                        mValueAnimator.cancel();
                        mValueAnimator = null;
                    }
                    // Routed through the state, so this end and the delayed fallback end reach the
                    // callback only once.
                    mAnimateCallBackState.endAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {

                    LogUtils.d(TAG, "onAnimationStart");
                    // Repeated start notices are ignored by the state.
                    mAnimateCallBackState.startAnimation();

                }
            });

            LogUtils.d(TAG, "doValueAnimator start : " + start + " end : " + end);
            mValueAnimator.start();
            // Called right after start(), so the start callback and the fallback timer do not wait
            // for the animator's own start event.
            mAnimateCallBackState.startAnimation();
        }

    }


}
