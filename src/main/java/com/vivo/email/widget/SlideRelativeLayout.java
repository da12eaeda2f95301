/*
 * Gives a list row a selection state in which a checkbox fades in while the row's content slides
 * sideways, and a way back out of it. After inflation it finds the checkbox and content layout,
 * sets the offset from 40 dp, and fills two reusable animator lists. The show list slides out to
 * the offset and fades in; the hide list slides back to 0 and fades out, each animator running 350
 * ms on one path-interpolator curve. setEffectViews rebuilds both lists so chosen views slide
 * instead of the content layout. The play methods run a list, setViewsOffsetState and
 * resetViewsToDefault jump to its end state, and all of these need onFinishInflate to have run
 * first.
 */
package com.vivo.email.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.vivo.email.R;
import com.vivo.email.util.ViewProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器里面的元素 在每一项的item能左右滑动的布局
 */
public class SlideRelativeLayout extends RelativeLayout {

    // 所有动画联动的View
    private List<View> effectViews;
    // 滑动的动画插值器
    private final Interpolator interpolator = new PathInterpolator(0.2f, 0.2f, 0.2f, 1f);
    // 显示滑动checkBox事件集合
    private final List<Animator> showAnimators = new ArrayList<>();
    // 隐藏滑动checkBox事件集合
    private final List<Animator> hideAnimators = new ArrayList<>();
    // 选择框
    private CheckBox checkBox;
    // 内容区域
    private RelativeLayout contentLayout;
    // 显示时整体偏移
    private int offset;

    
    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(context, attrs));
    }

    /**
     * 恢复默认状态
     */
    public void resetViewsToDefault() {
        // With effect views set only they are reset and contentLayout keeps any translation;
        // otherwise only contentLayout is reset, and setViewsOffsetState uses the same split.
        checkBox.setVisibility(View.GONE);
        if (effectViews != null) {
            for (View effectView : effectViews) {
                effectView.setTranslationX(0);
            }
        } else {
            contentLayout.setTranslationX(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playHideAnimations() {
        playHideAnimations(null);
    }

    /**
     * 执行隐藏动画效果
     */
    public void playHideAnimations(Animator.AnimatorListener end) {
        // An empty list starts nothing and never calls end. The listener is added to the last
        // animator and is removed again when that animator ends.
        for (int i = 0; i < hideAnimators.size(); i++) {
            Animator animator = hideAnimators.get(i);
            if (i == hideAnimators.size() - 1 && end != null) {
                addOneShotListener(animator, end);
            }
            animator.start();
        }
    }

    /**
     * end is registered before the remover, so it gets onAnimationEnd first; both are then taken
     * off because the animators are kept and replayed, and a kept listener would fire again on
     * every later play.
     */
    private void addOneShotListener(Animator animator, final Animator.AnimatorListener end) {
        animator.addListener(end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(end);
                animation.removeListener(this);
            }
        });
    }

    /**
     * 创建checkBox的隐藏动画
     * @return Animator 动画
     */
    public Animator createCheckBoxHideAnimator() {
        // Fades 1 to 0 and then sets GONE, so the faded checkbox also gives up its layout space;
        // onAnimationEnd also runs if the animation is cancelled.
        ObjectAnimator checkBoxAnimator = ObjectAnimator.ofFloat(checkBox, "alpha", 1f, 0f);
        checkBoxAnimator.setDuration(350L);
        checkBoxAnimator.setInterpolator(interpolator);
        checkBoxAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                checkBox.setVisibility(View.GONE);
            }
        });
        return checkBoxAnimator;
    }

    /**
     * 创建checkBox显示动画
     */
    public Animator createCheckBoxShowAnimator() {
        ObjectAnimator checkBoxAnimator = ObjectAnimator.ofFloat(checkBox, "alpha", 0f, 1f);
        checkBoxAnimator.setDuration(350L);
        checkBoxAnimator.setInterpolator(interpolator);
        checkBoxAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At start the checkbox is forced to alpha 0 and made visible, so one hidden with
                // GONE by the hide animator can fade in again.
                checkBox.setAlpha(0f);
                checkBox.setVisibility(VISIBLE);
            }
        });
        return checkBoxAnimator;
    }

    /**
     * 内容区域从偏移位置滑回原位的动画
     * @param target 动画的view
     */
    public Animator createSlideInAnimator(View target) {
        // Moves from offset back to 0: with 40 dp on a density-3 screen, from 120 px to 0, or from
        // -120 px in right-to-left layouts.
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(target, "translationX", offset, 0f);
        slideInAnimator.setDuration(350L);
        slideInAnimator.setInterpolator(interpolator);
        return slideInAnimator;
    }

    /**
     * 整体偏移
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 内容区域滑到偏移位置的动画
     * @param animTarget 动画的view
     */
    public Animator createSlideOutAnimator(View animTarget) {
        // Mirror of the slide-in, 0 to offset with the same duration and curve, so show and hide
        // retrace one path.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animTarget, "translationX", 0f, offset);
        objectAnimator.setDuration(350L);
        objectAnimator.setInterpolator(interpolator);
        return objectAnimator;
    }

    /**
     * 显示滑动效果
     */
    public void setViewsOffsetState() {
        checkBox.setVisibility(View.VISIBLE);
        if (effectViews != null) {
            for (View effectView : effectViews) {
                effectView.setTranslationX(offset);
            }
        } else {
            contentLayout.setTranslationX(offset);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playShowAnimations() {
        playShowAnimations(null);
    }

    /**
     * 显示动画
     * @param end 最后一个动画的监听
     */
    public void playShowAnimations(Animator.AnimatorListener end) {
        // All animators start in the same pass, so slide and fade run together; end rides on the
        // last one in the list.
        for (int i = 0; i < showAnimators.size(); i++) {
            Animator animator = this.showAnimators.get(i);
            if (i == showAnimators.size() - 1 && end != null) {
                addOneShotListener(animator, end);
            }
            animator.start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkBox = (CheckBox) findViewById(R.id.item_checkbox);
        // Looks the checkbox drawable up by name in another package at runtime; getIdentifier
        // returns 0 when no such drawable exists.
        int checkboxBg = this.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        checkBox.setButtonDrawable(checkboxBg);
        contentLayout = (RelativeLayout) findViewById(R.id.item_content_rl);
        // 40 is in dp and setOffset turns it into pixels; it is negated for right-to-left, so
        // content moves right in left-to-right layouts and left otherwise.
        setOffset(ViewProperties.isRtl(getContext()) ? -40 : 40);
        // Default lists animate contentLayout with the slide first and the fade second, so an end
        // listener given to either play method lands on the checkbox fade.
        showAnimators.add(createSlideOutAnimator(contentLayout));
        showAnimators.add(createCheckBoxShowAnimator());
        hideAnimators.add(createSlideInAnimator(contentLayout));
        hideAnimators.add(createCheckBoxHideAnimator());
    }

    /**
     * 设置动画联动的View
     */
    public void setEffectViews(List<View> effectViews) {
        // Replaces both lists: the contentLayout animators from inflation are dropped and the fade
        // now comes first, so an end listener lands on the last view's slide. The list must be
        // non-null, and the new animators use the current offset.
        this.effectViews = effectViews;
        showAnimators.clear();
        hideAnimators.clear();
        showAnimators.add(createCheckBoxShowAnimator());
        hideAnimators.add(createCheckBoxHideAnimator());
        for (View v : effectViews) {
            showAnimators.add(createSlideOutAnimator(v));
            hideAnimators.add(createSlideInAnimator(v));
        }
    }

    /**
     * 设置整体偏移
     */
    public void setOffset(int offset) {
        // Converts dp to pixels with rounding: 40 at density 2.75 gives 110.5, cast to 110, while
        // -40 gives -109.5, which the cast truncates to -109. Animators already built keep the
        // offset they were created with.
        this.offset = (int) (offset * (getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

}
