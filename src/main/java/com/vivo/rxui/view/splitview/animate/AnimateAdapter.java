/*
 * Runs a single value animation from a start value to an end value and forwards each step, plus
 * the start and end, to a caller's AnimateCallBack through an AnimateCallBackState. The animator
 * itself always runs 0 to 1, and each frame's fraction is mapped linearly into the caller's range.
 * Starting a new curve cancels the running one first, so at most one animator and one callback
 * state are live per adapter. releaseAnimate cancels the animator and makes sure the callback gets
 * its end.
 */
package com.vivo.rxui.view.splitview.animate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.AnimateCallBack;

public class AnimateAdapter {
    private final String TAG = "AnimateAdapter";
    private ValueAnimator mValueAnimator;
    private AnimateCallBackState mAnimateCallBackState;
    
    /**
     * Linear rescale: value 0.25 from 0..1 into 100..300 gives 100 + 200 * 0.25 = 150. A
     * zero-width source range returns 0 rather than dividing by zero.
     */
    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow,
                                                double toHigh) {
        double fromRangeSize = fromHigh - fromLow;
        double toRangeSize = toHigh - toLow;
        if (fromRangeSize == 0) {
            return 0;
        }
        double valueRelativeToStart = value - fromLow;
        double valueRatio = valueRelativeToStart / fromRangeSize;
        double valueInToRange = toRangeSize * valueRatio;
        return toLow + valueInToRange;
    }

    /**
     * Cancelling fires the cancel listener, which ends the current callback state; release then
     * only clears the pending fallback if the end was already reported.
     */
    public void releaseAnimate() {
        if(mValueAnimator!= null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }

        if(mAnimateCallBackState != null) {
            mAnimateCallBackState.release();
        }
    }

    public void startAnimateCurve(float startValue, final float endValue, TimeInterpolator timeInterpolator, int duration,AnimateCallBack animateCallBack) {
        // The old listeners read the field, which still holds the old state here, so cancelling
        // delivers the old callback's end before it is replaced below.
        if(mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(timeInterpolator);

        // Removes the old state's pending timeout so it cannot fire after the new animation
        // begins.
        if(mAnimateCallBackState != null) {
            mAnimateCallBackState.clear();
        }
        mAnimateCallBackState = new AnimateCallBackState(animateCallBack,duration);

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With start 0 and end 100, fraction 0.3 gives 30. When start equals end the raw
                // fraction is sent instead, so the callback still sees progress from 0 to 1.
                float endTmpValue = startValue - endValue == 0 ? animation.getAnimatedFraction() : (float) mapValueFromRangeToRange(animation.getAnimatedFraction(), 0, 1, startValue, endValue);
                mAnimateCallBackState.updateAnimation(endTmpValue);
            }
        });

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d(TAG,"onAnimationCancel");
                mAnimateCallBackState.endAnimation();
            }
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                LogUtils.d(TAG,"onAnimationEnd");
                // Drops the finished animator so a later start or release does not cancel it
                // again.
                if(mValueAnimator!=null){
                    mValueAnimator.cancel();
                    mValueAnimator = null;
                }
                mAnimateCallBackState.endAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                LogUtils.d(TAG,"onAnimationStart");
                mAnimateCallBackState.startAnimation();
            }
        });
        LogUtils.i(TAG,"doValueAnimator start : " + startValue + " end : "+ endValue + ",duration:"+ duration);
        mValueAnimator.start();
    }
}
