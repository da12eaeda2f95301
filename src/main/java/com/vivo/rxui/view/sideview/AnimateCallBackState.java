/*
 * Wraps an AnimateCallBack so its start and end callbacks each fire at most once per instance. It
 * also schedules an end on the main thread duration + 33 ms after start, in case the animator's
 * own end never arrives.
 */
package com.vivo.rxui.view.sideview;

import android.os.Handler;
import android.os.Looper;

import com.vivo.rxui.util.LogUtils;

/**
 * 描述：侧边栏动画状态回调
 */

class AnimateCallBackState {

    private final String TAG = "AnimateCallBackState";

    /**
     * The flags are never reset, so each animation run needs a new instance.
     */
    private boolean start = false;
    private boolean end = false;

    private AnimateCallBack animateCallBack;

    private int duration;

    /**
     * Bound to the main looper, so the fallback end always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    Runnable delayedEndAnimation = new Runnable() {

        @Override
        public void run() {
            LogUtils.i(TAG, "delayedEndAnimation run");
            endAnimation();
        }

    };

    public AnimateCallBackState(AnimateCallBack animateCallBack , int duration) {
        this.animateCallBack = animateCallBack;
        this.duration = duration;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isEnd() {
        return end;
    }


    public void clear() {
        LogUtils.d(TAG, "clear");

        // Only removes the pending fallback; the start and end flags stay as they are.
        mHandler.removeCallbacks(delayedEndAnimation);
    }

    public void startAnimation() {
        LogUtils.i(TAG, "startAnimation : " + start);
        if (isStart()) {
            return;
        }
        start = true;
        if (animateCallBack != null) {
            animateCallBack.onAnimationStart();
        }

        // With the 450 ms curve, the fallback end fires after 483 ms.
        mHandler.postDelayed(delayedEndAnimation , duration + 33);
    }


    public void endAnimation() {
        LogUtils.i(TAG, "endAnimation : " + end);
        if (isEnd()) {
            return;
        }
        end = true;

        // Once ended, the pending fallback is removed so it cannot run later.
        clear();

        if (animateCallBack != null) {
            animateCallBack.onAnimationEnd();
        }
    }

    public void updateAnimation(float value) {
        // An update before any start implicitly starts the animation, so the callback sees the
        // start before the first value.
        if (!isStart()) {
            LogUtils.d(TAG, "updateAnimation startAnimation");
            startAnimation();
        }
        if (animateCallBack != null) {
            animateCallBack.onAnimationUpdate(value);
        }
    }


}
