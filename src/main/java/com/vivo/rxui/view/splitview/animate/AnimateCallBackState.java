/*
 * Wraps an AnimateCallBack so that each animation reports its start once and its end once, however
 * many listeners or paths try to report them. Starting also arms a fallback on the worker thread
 * that ends the animation 100 ms after its expected duration if no end has arrived. That fallback
 * hops to the main looper before ending. Once ended, the callback reference is dropped, so later
 * updates reach nobody. An instance has no way to reset its flags and serves a single run.
 */
package com.vivo.rxui.view.splitview.animate;

import android.os.Handler;
import android.os.Looper;

import com.vivo.rxui.thread.WorkerThread;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.AnimateCallBack;

public class AnimateCallBackState {
    private final String TAG = "AnimateCallBackState";
    private AnimateCallBack animateCallBack;
    /**
     * One-shot flags: once set they are never cleared, which is what makes repeated start or end
     * calls no-ops.
     */
    private boolean start = false;
    private boolean end = false;

    private int duration;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted to the worker handler as the timeout. It posts endAnimation to the main thread, so
     * the callback's end runs on the main looper even when triggered by the timeout.
     */
    Runnable delayedEndAnimation = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG,"delayedEndAnimation run");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    endAnimation();
                }
            });
        }
    };

    public AnimateCallBackState(AnimateCallBack animateCallBack,int duration) {
        this.animateCallBack = animateCallBack;
        this.duration = duration;
    }

    /**
     * Removes only the pending timeout; the start and end flags are left as they are.
     */
    public void clear(){
        LogUtils.i(TAG,"clear");
        WorkerThread.getHandler().removeCallbacks(delayedEndAnimation);
    }

    public void endAnimation() {
        LogUtils.i(TAG,"endAnimation : "+end);
        if(isEnd()) {
            return;
        }
        end = true;
        clear();
        if(animateCallBack != null) {
            animateCallBack.onAnimationEnd();
            // Dropping the callback stops any further updates from reaching it after its end.
            animateCallBack = null;
        }

    }

    public boolean isEnd() {
            return end;
    }

    public boolean isStart() {
        return start;
    }

    /**
     * Ensures the callback receives its end. If it already has, only the timeout is cancelled.
     */
    public void release() {
        LogUtils.d(TAG,"release");
        if(!isEnd()){
            endAnimation();
        }else {
            clear();
        }
    }

    public void startAnimation() {
        LogUtils.i(TAG,"startAnimation : "+start);
        if(isStart()) {
            return;
        }
        start = true;
        if(animateCallBack != null) {
            animateCallBack.onAnimationStart();
        }

        //兜底，超时未回调end时主动结束
        WorkerThread.getHandler().postDelayed(delayedEndAnimation,duration + 100);
    }

    /**
     * Updates can arrive before the start listener runs, so the first update reports the start
     * itself. With a duration of 350, the fallback would then be due 450 ms later.
     */
    public void updateAnimation(float tmpValue) {
        if(!isStart()) {
            LogUtils.d(TAG,"updateAnimation startAnimation");
            startAnimation();
        }
        if(animateCallBack != null) {
            animateCallBack.onAnimationUpdate(tmpValue);
        }
    }
}
