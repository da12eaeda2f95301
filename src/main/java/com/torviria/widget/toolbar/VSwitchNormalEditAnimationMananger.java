/*
 * Fades between a normal view group and an edit view group without touching any view. Each switch
 * runs two ValueAnimators that only produce an "alpha" float, and the caller applies that value
 * from listeners stored in the shared VSwitchAnimatiorInfo. The info object holds delays,
 * durations, interpolators and listeners for both directions, and the manager reads it on every
 * switch call. Four animators are built lazily in two pairs, one pair per direction, and are
 * reused. Switching direction cancels the opposite pair and starts from its current alpha, so
 * reversing in the middle of a fade continues from there instead of jumping.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * 记录两个编辑模式的常用动画：
 * 1.显示编辑： 普通模式ViewGroupA（alpha:1 -> 0）+ 编辑模式ViewGroupB（alpha:0 -> 1）
 * 2.隐藏编辑：   编辑模式ViewGroupB（alpha:1 -> 0）+ 普通模式ViewGroupA（alpha:0 -> 1）
 * <p>
 * 在实际动画中：可以通过延迟、时长、插值器控制A,B之间的alpha 切换、会呈现不同的动画效果
 * (但最终呈现的，都会让 ViewGroupA,ViewGroupB各自alpha处于1/0 两种临界值之一，在结束状态只会呈现A或者B)；
 * <p>
 * 比如在显示编辑动画：ViewGroupA可以alpha(1->0) 之后，再空窗一段时间，然后ViewGroupB 再 alpha(0->1);<br/>
 */
public class VSwitchNormalEditAnimationMananger {

    /**
     * Held by reference, so append or set calls made after construction affect the next switch; a
     * null info fails on the first switch or setter call.
     */
    private final VSwitchAnimatiorInfo mVSwitchAnimatiorInfo;


    public VSwitchNormalEditAnimationMananger(VSwitchAnimatiorInfo mInfo) {
        mVSwitchAnimatiorInfo = mInfo;
    }

    /**
     * Joins the three animator listener kinds with no-op defaults so one object can be registered
     * for all of them; in onAnimationUpdate the current value is read with
     * animation.getAnimatedValue("alpha").
     */
    public interface VAnimatorListenerAdapter extends
            Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorPauseListener {

        default void onAnimationStart(Animator animation) {
        }

        default void onAnimationEnd(Animator animation) {
        }

        default void onAnimationCancel(Animator animation) {
        }

        default void onAnimationRepeat(Animator animation) {
        }

        @Override
        default void onAnimationUpdate(ValueAnimator animation) {
        }

        default void onAnimationPause(Animator animation) {

        }

        default void onAnimationResume(Animator animation) {
        }
    }

    /**
     * Configuration for both directions; the append methods return this for chaining. With the
     * defaults, entering edit mode fades normal from 1 to 0 over 0–150 ms while edit fades from 0
     * to 1 over 100–250 ms, so the two overlap between 100 and 150 ms; leaving edit mode mirrors
     * this.
     */
    public static class VSwitchAnimatiorInfo {
        private long mEditMode_ShowEditDelay = 100;              //显示编辑控件的延迟开始时间
        private long mEditMode_HideNormalDelay = 0;              //隐藏普通模式控件的延迟开始时间
        private long mEditMode_ShowEditDuration = 100 + 50;      //显示编辑控件的动画时长
        private long mEditMode_hideNormalDuration = 100 + 50;       //隐藏普通模式控件的动画时长
        /**
         * A null interpolator, the default here, makes ValueAnimator interpolate linearly.
         */
        private Interpolator mEditMode_showEditInterPolator;    //显示编辑模式的alpha插值器
        private Interpolator mEditMode_hideNormalInterPolator;     //隐藏普通模式的alpha插值器
        private VAnimatorListenerAdapter mEditMode_showEditListener;                                      //显示编辑控件动画的监听
        private VAnimatorListenerAdapter mEditMode_hideNormalListener;                                    //隐藏普通模式控件动画的监听

        //普通模式动画
        private long mNormalMode_HideEditDelay = 0;              //隐藏编辑控件的延迟开始时间
        private long mNormalMode_ShowNormalDelay = 100;              //显示普通模式控件的延迟开始时间
        private long mNormalMode_HideEditDuration = 100 + 50;       //隐藏编辑控件的动画时长
        private long mNormalMode_ShowNormalDuration = 100 + 50;   //显示普通模式控件的动画时长
        private Interpolator mNormalMode_showNormalInterPolator;    //显示普通模式的alpha插值器
        private Interpolator mNormalMode_hideEditInterPolator;     //隐藏编辑模式的alpha插值器
        private VAnimatorListenerAdapter mNormalMode_showNormalListener;                                    //显示普通模式控件动画的监听
        private VAnimatorListenerAdapter mNormalMode_hideEditListener;                                    //隐藏编辑控件动画的监听


        /**
         * 设置 编辑模式的 动画时长time
         */
        public VSwitchAnimatiorInfo appendEditMode_Time(long editMode_ShowEditDelay, long editMode_HideNormalDelay, long editMode_ShowEditDuration, long editMode_hideNormalDuration) {
            this.mEditMode_ShowEditDelay = editMode_ShowEditDelay;
            this.mEditMode_HideNormalDelay = editMode_HideNormalDelay;
            this.mEditMode_ShowEditDuration = editMode_ShowEditDuration;
            this.mEditMode_hideNormalDuration = editMode_hideNormalDuration;
            return this;
        }

        /**
         * 设置 编辑模式的 动画插值器
         */
        public VSwitchAnimatiorInfo appendEditMode_interpolator(Interpolator editMode_hideNormalInterPolator, Interpolator editMode_showEditInterPolator) {
            // Read only when switchEditModeAnim first builds its animators, so calling this after
            // the first edit switch changes nothing; note that the hide-normal interpolator is the
            // first argument.
            this.mEditMode_hideNormalInterPolator = editMode_hideNormalInterPolator;
            this.mEditMode_showEditInterPolator = editMode_showEditInterPolator;
            return this;
        }

        /**
         * 设置 编辑模式的 动画监听器---该监听器会在切换编辑模式的动画生命周期中有效
         */
        public VSwitchAnimatiorInfo appendEditMode_listener(VAnimatorListenerAdapter editMode_hideNormalListener, VAnimatorListenerAdapter editMode_showEditListener) {
            // Listeners are attached on each switch, so a change here applies from the next
            // switchEditModeAnim call; the hide-normal listener comes first.
            this.mEditMode_hideNormalListener = editMode_hideNormalListener;
            this.mEditMode_showEditListener = editMode_showEditListener;
            return this;
        }

        /**
         * 设置 普通模式的 动画时长time
         */
        public VSwitchAnimatiorInfo appendNormalMode_Time(long normalMode_HideEditDelay, long normalMode_ShowNormalDelay, long normalMode_HideEditDuration, long normalMode_ShowNormalDuration) {
            // A zero duration makes that fade jump straight to its end value; a zero delay starts
            // it together with the other fade.
            this.mNormalMode_HideEditDelay = normalMode_HideEditDelay;
            this.mNormalMode_ShowNormalDelay = normalMode_ShowNormalDelay;
            this.mNormalMode_HideEditDuration = normalMode_HideEditDuration;
            this.mNormalMode_ShowNormalDuration = normalMode_ShowNormalDuration;
            return this;
        }


        /**
         * 设置 普通模式的 动画插值器
         */
        public VSwitchAnimatiorInfo appendNormalMode_interpolator(Interpolator normalMode_showNormalInterPolator, Interpolator normalMode_hideEditInterPolator) {
            // As with the edit-mode pair, read only when switchNormalMode first builds its
            // animators; here the show-normal interpolator comes first.
            this.mNormalMode_showNormalInterPolator = normalMode_showNormalInterPolator;
            this.mNormalMode_hideEditInterPolator = normalMode_hideEditInterPolator;
            return this;
        }

        /**
         * 设置 普通模式的 动画监听器---该监听器会在切换普通模式的动画周期中有效
         */
        public VSwitchAnimatiorInfo appendNormalMode_listener(VAnimatorListenerAdapter normalMode_showNormalListener, VAnimatorListenerAdapter normalMode_hideEditListener) {
            this.mNormalMode_showNormalListener = normalMode_showNormalListener;
            this.mNormalMode_hideEditListener = normalMode_hideEditListener;
            return this;
        }
    }

    //编辑模式：隐藏普通模式控件的动画
    private ValueAnimator mEditModeAnimator_hideNormal;
    //编辑模式：显示编辑控件的动画
    private ValueAnimator mEditModeAnimator_showEdit;

    //普通模式：显示普通模式控件的动画
    private ValueAnimator mNormalModeAnimator_showNormal;
    //普通模式：隐藏编辑控件的动画
    private ValueAnimator mNormalModeAnimator_hideEdit;

    /**
     * Registers one adapter as lifecycle, update and pause listener; a null animator or listener
     * adds nothing.
     */
    private void addVAnimationListener(ValueAnimator valueAnimator, VAnimatorListenerAdapter listenerAdapter) {
        if (valueAnimator == null || listenerAdapter == null) {
            return;
        }

        // Removing first keeps repeated switches from registering the same adapter twice, which
        // would deliver each callback twice.
        valueAnimator.removeListener(listenerAdapter);
        valueAnimator.removeUpdateListener(listenerAdapter);
        valueAnimator.removePauseListener(listenerAdapter);

        valueAnimator.addListener(listenerAdapter);
        valueAnimator.addUpdateListener(listenerAdapter);
        valueAnimator.addPauseListener(listenerAdapter);
    }

    /**
     * 设置 编辑模式的 动画监听器---该监听器会在切换编辑模式的动画生命周期中有效<br/>
     * 编辑模式 动画：<br/>
     * --动画A：隐藏当前内容/编辑按钮<br/>
     * --动画B：显示编辑内容/编辑按钮<br/>
     *
     * @param mEditMode_hideNormal_Listener 动画A的Listener
     * @param mEditMode_showEdit_Listener   动画B的listener
     */
    public VSwitchAnimatiorInfo setEditMode_listener(VAnimatorListenerAdapter mEditMode_hideNormal_Listener, VAnimatorListenerAdapter mEditMode_showEdit_Listener) {
        // Same effect as appendEditMode_listener on the shared info; it returns the info for
        // chaining and takes effect at the next switchEditModeAnim call.
        mVSwitchAnimatiorInfo.mEditMode_hideNormalListener = mEditMode_hideNormal_Listener;
        mVSwitchAnimatiorInfo.mEditMode_showEditListener = mEditMode_showEdit_Listener;

        return mVSwitchAnimatiorInfo;
    }

    /**
     * 设置 普通模式的 动画监听器---该监听器会在切换普通模式的动画周期中有效<br/>
     * 普通模式 动画：<br/>
     * --动画A：显示当前内容/编辑按钮<br/>
     * --动画B：隐藏编辑内容/编辑按钮<br/>
     *
     * @param mNormalMode_showNormal_Listener 动画A的listener
     * @param mNormalMode_hideEdit_Listener   动画B的listener
     */
    public VSwitchAnimatiorInfo setNormalMode_listener(VAnimatorListenerAdapter mNormalMode_showNormal_Listener, VAnimatorListenerAdapter mNormalMode_hideEdit_Listener) {
        // Same effect as appendNormalMode_listener; it takes effect at the next switchNormalMode
        // call.
        mVSwitchAnimatiorInfo.mNormalMode_showNormalListener = mNormalMode_showNormal_Listener;
        mVSwitchAnimatiorInfo.mNormalMode_hideEditListener = mNormalMode_hideEdit_Listener;

        return mVSwitchAnimatiorInfo;
    }


    /**
     * 从普通模式切换为编辑模式的动画
     *
     * @param useShowEditDelay   显示编辑模式使用时间延迟(mEditMode_ShowEditDelay)
     * @param useHideNormalDelay 隐藏普通模式时间延迟(mEditMode_HideNormalDelay)
     * @param useDuration        使用显示编辑、隐藏普通模式的Duration 时间
     */
    public void switchEditModeAnim(boolean useShowEditDelay, boolean useHideNormalDelay, boolean useDuration) {
        // The show-edit and hide-normal animators are created together, so checking one is enough;
        // their interpolators are fixed here at creation.
        if (mEditModeAnimator_showEdit == null) {
            mEditModeAnimator_showEdit = new ValueAnimator();
            mEditModeAnimator_showEdit.setInterpolator(mVSwitchAnimatiorInfo.mEditMode_showEditInterPolator);

            mEditModeAnimator_hideNormal = new ValueAnimator();
            mEditModeAnimator_hideNormal.setInterpolator(mVSwitchAnimatiorInfo.mEditMode_hideNormalInterPolator);
        }
        // Each delay flag that is false replaces its delay with 0, and useDuration false makes
        // both fades instant with duration 0.
        mEditModeAnimator_showEdit.setStartDelay(useShowEditDelay ? mVSwitchAnimatiorInfo.mEditMode_ShowEditDelay : 0);
        mEditModeAnimator_showEdit.setDuration(useDuration ? mVSwitchAnimatiorInfo.mEditMode_ShowEditDuration : 0);

        //在这些需要修改的监听后续，都添加完mVSwitchAnimatiorInfo相关的listener
        addVAnimationListener(mEditModeAnimator_showEdit, mVSwitchAnimatiorInfo.mEditMode_showEditListener);

        mEditModeAnimator_hideNormal.setStartDelay(useHideNormalDelay ? mVSwitchAnimatiorInfo.mEditMode_HideNormalDelay : 0);
        mEditModeAnimator_hideNormal.setDuration(useDuration ? mVSwitchAnimatiorInfo.mEditMode_hideNormalDuration : 0);
        addVAnimationListener(mEditModeAnimator_hideNormal, mVSwitchAnimatiorInfo.mEditMode_hideNormalListener);


        //若反向动画仍在运行，从其当前alpha继续，并取消反向动画
        float startAlpha = 0.0f;
        // Only a hide-edit animator past its start delay hands over its value; for example, if it
        // has reached alpha 0.4, edit fades from 0.4 to 1 instead of snapping to 0 first.
        // Cancelling fires its listener's onAnimationCancel and onAnimationEnd.
        if (mNormalModeAnimator_hideEdit != null && mNormalModeAnimator_hideEdit.isRunning()) {
            // The cast unboxes the Float stored under ALPHA; the key exists because
            // switchNormalMode sets values with ALPHA before each start.
            startAlpha = (float) mNormalModeAnimator_hideEdit.getAnimatedValue(ALPHA);
            mNormalModeAnimator_hideEdit.cancel();
        }
        // Values are set anew on every call because the start alpha varies; start() then replays
        // the reused animator from its start delay.
        mEditModeAnimator_showEdit.setValues(PropertyValuesHolder.ofFloat(ALPHA, startAlpha, 1.0f));
        mEditModeAnimator_showEdit.start();

        float endAlpha = 1.0f;
        // isStarted is also true during the start delay; in that case the animator is cancelled
        // without reading a value, and hiding starts from 1.
        if (mNormalModeAnimator_showNormal != null && mNormalModeAnimator_showNormal.isStarted()) {
            if (mNormalModeAnimator_showNormal.isRunning()) {
                endAlpha = (float) mNormalModeAnimator_showNormal.getAnimatedValue(ALPHA);
            }
            mNormalModeAnimator_showNormal.cancel();
        }
        mEditModeAnimator_hideNormal.setValues(PropertyValuesHolder.ofFloat(ALPHA, endAlpha, 0.0f));
        mEditModeAnimator_hideNormal.start();
    }

    /**
     * Name of the single animated value; with no target object it is only the key under which
     * listeners read getAnimatedValue.
     */
    private static final String ALPHA = "alpha";

    /**
     * Full transition with the configured delays and durations.
     */
    public void switchEditModeAnim() {
        switchEditModeAnim(true, true, true);
    }

    /**
     * Full transition with both configured delays.
     */
    public void switchNormalMode() {
        switchNormalMode(true, true);
    }

    /**
     * 从编辑模式切换为普通模式的动画
     *
     * @param useHideEditDelay   隐藏编辑模式使用时间延迟(mNormalMode_HideEditDelay)
     * @param useShowNormalDelay 显示普通模式时间延迟(mNormalMode_ShowNormalDelay)
     */
    public void switchNormalMode(boolean useHideEditDelay, boolean useShowNormalDelay) {
        // Built as a pair like the edit-mode animators, with the null check on show-normal.
        if (mNormalModeAnimator_showNormal == null) {
            mNormalModeAnimator_hideEdit = new ValueAnimator();
            mNormalModeAnimator_hideEdit.setInterpolator(mVSwitchAnimatiorInfo.mNormalMode_hideEditInterPolator);

            mNormalModeAnimator_showNormal = new ValueAnimator();
            mNormalModeAnimator_showNormal.setInterpolator(mVSwitchAnimatiorInfo.mNormalMode_showNormalInterPolator);
        }

        mNormalModeAnimator_hideEdit.setStartDelay(useHideEditDelay ? mVSwitchAnimatiorInfo.mNormalMode_HideEditDelay : 0);
        // Unlike switchEditModeAnim there is no duration flag: the configured durations always
        // apply, and only the delays can be dropped.
        mNormalModeAnimator_hideEdit.setDuration(mVSwitchAnimatiorInfo.mNormalMode_HideEditDuration);
        addVAnimationListener(mNormalModeAnimator_hideEdit, mVSwitchAnimatiorInfo.mNormalMode_hideEditListener);

        mNormalModeAnimator_showNormal.setStartDelay(useShowNormalDelay ? mVSwitchAnimatiorInfo.mNormalMode_ShowNormalDelay : 0);
        mNormalModeAnimator_showNormal.setDuration(mVSwitchAnimatiorInfo.mNormalMode_ShowNormalDuration);
        addVAnimationListener(mNormalModeAnimator_showNormal, mVSwitchAnimatiorInfo.mNormalMode_showNormalListener);


        // Mirror of the edit-mode hand-over: a show-edit animator still in its delay is cancelled
        // and hide-edit starts from 1, while a running one passes on its current alpha.
        float startAlpha = 1.f;
        if (mEditModeAnimator_showEdit != null && mEditModeAnimator_showEdit.isStarted()) {
            if (mEditModeAnimator_showEdit.isRunning()) {
                startAlpha = (float) mEditModeAnimator_showEdit.getAnimatedValue(ALPHA);
            }
            mEditModeAnimator_showEdit.cancel();
        }
        mNormalModeAnimator_hideEdit.setValues(PropertyValuesHolder.ofFloat(ALPHA, startAlpha, 0.f));
        mNormalModeAnimator_hideEdit.start();

        float endAlpha = 0.f;
        // Only a running hide-normal passes on its alpha; for example, at 0.3 normal fades back in
        // from 0.3 rather than from 0.
        if (mEditModeAnimator_hideNormal != null && mEditModeAnimator_hideNormal.isRunning()) {
            endAlpha = (float) mEditModeAnimator_hideNormal.getAnimatedValue(ALPHA);
            mEditModeAnimator_hideNormal.cancel();
        }
        // Show-normal rises from the handed-over alpha to 1, after its own start delay.
        mNormalModeAnimator_showNormal.setValues(PropertyValuesHolder.ofFloat(ALPHA, endAlpha, 1.f));
        mNormalModeAnimator_showNormal.start();
    }
}
