/*
 * Animates and paints the opacity of one press highlight over its owner drawable. playEnter runs
 * an animator on the opacity property from 0 to the owner's pressAlpha, and playExit runs one back
 * to 0 after a short delay. Each alpha step invalidates the owner, whose draw then calls drawFill
 * or drawPath with the shared paint. Only fade-out animators carry the listener that sets
 * finished, so a highlight leaves the owner's pool only after a fade-out completes or is ended.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

public class VSelectorOpacity extends VSelectorComponent {
    /**
     * Current animated alpha, 0 to 255, written only through opacityProperty.
     */
    private int alpha = 0;
    private int enterDuration = 0, exitDuration = 0, animationType = 0;

    /**
     * Both default curves are the same cubic; either one is replaced when the owner passes a
     * non-null interpolator.
     */
    private static final PathInterpolator defaultEnterInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    private static final PathInterpolator defaultExitInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    /**
     * Supplies the rounded path for the current bounds, radius and corner flags on each drawPath
     * call.
     */
    private G2PathCache pathCache = new G2PathCache();

    /**
     * Lets ObjectAnimator write the alpha and redraw the owner on every step.
     */
    private static final VIntegerProperty<VSelectorOpacity> opacityProperty = new VIntegerProperty<VSelectorOpacity>("opacity") {
        @Override
        public void setValue(VSelectorOpacity object, int value) {
            object.alpha = value;
            object.onAlphaChanged();
        }

        @Override
        public Integer get(VSelectorOpacity object) {
            return object.alpha;
        }
    };


    /**
     * Animators that may still be running; stopped ones are pruned on each draw and when a
     * fade-out ends.
     */
    private ArrayList<Animator> animators = new ArrayList<>();

    public VSelectorOpacity(VListItemSelectorDrawable ownerRipple, boolean isBounded) {
        super(ownerRipple);
    }

    private PathInterpolator enterInterpolator, exitInterpolator;

    /**
     * Animates opacity to requested value.
     */
    private void createEnterAnimator() {
        // Every earlier animator is cancelled first, so a repeated press restarts from 0 instead
        // of running two fades at once. A fade-out cancelled here takes the listener's cancel path
        // and does not mark the component finished.
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            animator.cancel();
        }
        animators.clear();

        // The target is read when the press starts, so a press color changed mid-press affects
        // only the next fade-in.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, opacityProperty, 0, drawable.getPressAlpha());

        configureAnimator(animator, animationType, enterDuration, enterInterpolator, true);

        animator.start();
        animators.add(animator);
    }

    /**
     * Animates opacity to 0.
     */
    private void createExitAnimator() {
        // An earlier animator runs on through the start delay and is cancelled when the fade-out
        // starts, which fades from the alpha reached then. Only its listener marks the component
        // finished.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, opacityProperty, 0);
        configureAnimator(animator, animationType, exitDuration, exitInterpolator, false);
        // Only fade-outs carry the listener, so a completed fade-in never marks the component
        // finished.
        animator.addListener(animatorListener);
        // Wait before fading out.(按压动画时长未播放完动画时，松手会经过以下延迟时间向松手动画过渡)
        animator.setStartDelay(getStartDelay());
        animator.start();
        animators.add(animator);
    }

    /**
     * Shared by every fade-out of this component. onAnimationStart cancels the other animators,
     * which is how a running fade-in gives way once the delay has elapsed. Animator.cancel reports
     * a cancel and then an end, so the flag swallows that one end and leaves finished false.
     */
    private final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        private boolean cancelled;

        @Override
        public void onAnimationStart(Animator animator) {
            for (int i = 0; i < animators.size(); i++) {
                if (animators.get(i) != animator) {
                    animators.get(i).cancel();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (cancelled) {
                cancelled = false;
                return;
            }
            // Also fires when cancelAnimations calls end(), so an ended fade-out is dropped on
            // the next draw too.
            finished = true;
            removeFinishedAnimators();
        }
    };

    private void drawRect(Canvas canvas, Paint mPaintDest) {
        // The paint's color already holds the press color for the current state; setAlpha replaces
        // only its alpha with the animated value.
        mPaintDest.setAlpha(alpha);
        canvas.drawRect(drawable.getBounds(), mPaintDest);
    }

    private void drawPathWithAlpha(Canvas canvas, Paint mPaintDest, int cornerRadius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        mPaintDest.setAlpha(alpha);
        canvas.drawPath(pathCache.obtainPath(cornerRadius, drawable.getBounds().left, drawable.getBounds().top, drawable.getBounds().right, drawable.getBounds().bottom, topLeft, topRight, bottomLeft, bottomRight), mPaintDest);
    }

    private void onAlphaChanged() {
        invalidateOwner();
    }

    private void removeFinishedAnimators() {
        if (!animators.isEmpty()) {
            // Walks from the end, so removing an entry does not shift the ones still to be
            // checked.
            for (int i = animators.size() - 1; i >= 0; i--) {
                Animator m = animators.get(i);
                if (!m.isRunning()) {
                    animators.remove(i);
                }
            }
        }
    }

    /**
     * 获取开始动画区间时间间隔
     *
     * @return 返回开始动画的延迟时长
     */
    private long getStartDelay() {
        // Gives a held highlight at least 100 ms before it fades: released 40 ms after playEnter,
        // the delay is 60 ms. At 100 ms or more, or if no time has passed, it is 0.
        long deltaTime = (AnimationUtils.currentAnimationTimeMillis() - startTime);
        long delay;
        if (deltaTime > 0 && deltaTime < 100) {
            delay = 100 - deltaTime;
        } else {
            delay = 0;
        }

        return delay;
    }

    private void setDefaultDuration(ObjectAnimator animator, boolean isEnter) {
        if (isEnter) {
            // Defaults: 60 ms to fade in, 300 ms to fade out.
            animator.setDuration(60);
        } else {
            animator.setDuration(300);
        }
    }

    /***
     * 根据动画类型配置animator的属性
     * @param animator 需要配置的animator
     * @param customType 动画类型
     * @param customDuration 动画时长
     * @param customInterpolator 动画插值器
     * @param mode 动画模式，true为按压动画，false为松手动画
     */
    private void configureAnimator(ObjectAnimator animator, int customType, int customDuration, PathInterpolator customInterpolator, boolean mode) {
        VLogUtils.logInfo("VivoSelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        // Type 1 uses the defaults and type 2 fixes 150 ms both ways, and neither reads
        // customDuration. Another positive type only logs and keeps the animator's own duration,
        // which for ObjectAnimator is 300 ms unless set. Type 0 or below uses customDuration when
        // it is positive.
        if (customType > 0) {
            switch (customType) {
                case 1:
                    setDefaultDuration(animator, mode);
                    break;
                case 2:
                    animator.setDuration(150);
                    break;
                default:
                    VLogUtils.logInfo("VivoSelectorOpacity", "模块type传参错误");
                    break;
            }
        } else {
            if (customDuration > 0) {
                animator.setDuration(customDuration);
            } else {
                setDefaultDuration(animator, mode);
            }
        }
        if (customInterpolator != null) {
            VLogUtils.logInfo("VivoSelectorOpacity", "customInterpolator");
            animator.setInterpolator(customInterpolator);
        } else {
            if (mode) {
                animator.setInterpolator(defaultEnterInterpolator);
            } else {
                animator.setInterpolator(defaultExitInterpolator);
            }
        }
    }

    @Override
    public void drawFill(Canvas canvas, Paint paint) {
        // Prunes stopped animators before painting the whole bounds.
        removeFinishedAnimators();
        drawRect(canvas, paint);
    }

    @Override
    public void drawPath(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        removeFinishedAnimators();
        drawPathWithAlpha(canvas, paint, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    @Override
    public void cancelAnimations() {
        // Jumps each animator to its final value: a fade-in leaves the alpha at pressAlpha, a
        // fade-out leaves it at 0.
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            animator.end();
        }

        animators.clear();
    }

    @Override
    protected void invalidateState() {
        invalidateOwner();
    }

    public void playEnter() {
        // startTime must be stamped before the fade-in, because getStartDelay measures the release
        // against it.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        createEnterAnimator();
    }

    public void playExit() {
        createExitAnimator();
    }

    public void setEnterDuration(int enterDuration) {
        // A value of 0 leaves the choice to the type-based or default duration in
        // configureAnimator.
        this.enterDuration = enterDuration;
    }

    public void setExitDuration(int exitDuration) {
        this.exitDuration = exitDuration;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setEnterInterpolator(PathInterpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public void setExitInterpolator(PathInterpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }
}
