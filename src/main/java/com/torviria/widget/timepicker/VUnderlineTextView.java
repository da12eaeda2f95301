/*
 * Shows one tab label as a vertical LinearLayout holding a single TextView, with an underline
 * drawn beneath it in dispatchDraw. A progress value from 0 to 1 drives both the text color, which
 * is blended between the unselected and selected colors of a color state list, and the underline's
 * length or opacity. setUnderlineVisibility sets the selected flag and then either snaps progress
 * or animates it with a ValueAnimator, and each update recolors the text and redraws. onMeasure
 * measures the text itself, clamps the tab between fixed minimum and maximum sizes and records the
 * underline length. An accessibility delegate reports the selected state and maps clicks to
 * setSelected.
 */
package com.torviria.widget.timepicker;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.widget.timepicker.utils.VPickerHelper;

import java.util.Locale;

public class VUnderlineTextView extends LinearLayout {
    private Context context;
    private TextView textView;
    private int unselectedColor;
    private int selectedColor;
    private int currentColor;
    /**
     * Shared animation state in 0..1, written by both animators and by setUnderlineVisibility: 0
     * means the unselected color and an empty or invisible underline, 1 means the selected color
     * and a full underline.
     */
    private float progress = 0;
    /**
     * Never changed in this class, so an unselected tab's underline always spans the full
     * contentWidth while only its alpha changes.
     */
    private float targetProgress = 1.0f;
    private int animationDuration = 300;
    /**
     * Cubic Bezier easing shared by the show and hide animators.
     */
    public final Interpolator interpolator = VPathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1f);
    private ValueAnimator showAnimator, hideAnimator;
    private int underlineHeight; // 下划线高度
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 下划线画笔
    /**
     * Mirrors the last setUnderlineVisibility call and chooses both the underline drawing mode and
     * the accessibility state; it starts true while progress starts at 0.
     */
    private boolean selected = true;
    private int minWidth, maxWidth, minHeight, maxHeight;
    /**
     * Text view width plus its horizontal padding, refreshed on each onMeasure and used as the
     * full underline length.
     */
    private int contentWidth;

    private boolean animateEnabled;

    public VUnderlineTextView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Clamps ratio to 0..1, interpolates each ARGB channel linearly and repacks the rounded
     * channels; e.g. ratio 0.5 from alpha 0x00 to 0xFF gives 127.5, which rounds to 128.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }
        int startAlpha = (startColor >> 24) & 0xff;
        int startRed = (startColor >> 16) & 0xff;
        int startGreen = (startColor >> 8) & 0xff;
        int startBlue = startColor & 0xff;
        int endAlpha = (endColor >> 24) & 0xff;
        int endRed = (endColor >> 16) & 0xff;
        int endGreen = (endColor >> 8) & 0xff;
        int endBlue = endColor & 0xff;
        float a = startAlpha + (endAlpha - (float) startAlpha) * ratio;
        float r = startRed + (endRed - (float) startRed) * ratio;
        float g = startGreen + (endGreen - (float) startGreen) * ratio;
        float b = startBlue + ratio * (endBlue - (float) startBlue);
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }

    /**
     * The text color is set from progress only here, so this must run after every progress change
     * or the color lags behind the underline.
     */
    private void updateTextColor() {
        currentColor = blendColor(progress, unselectedColor, selectedColor);
        textView.setTextColor(currentColor);
        invalidate();
    }

    /**
     * Cancels only animators that are started or running and skips null entries, so animators that
     * were never created can be passed in.
     */
    private void cancelAnimators(Animator... animators) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            if (animator != null) {
                if (animator.isStarted() || animator.isRunning()) {
                    animator.cancel();
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        // Size limits applied in onMeasure: at least 58 x 26 dp and at most 100 x 50 dp.
        minHeight = VPickerHelper.dp2Px(context, 26);
        minWidth = VPickerHelper.dp2Px(context, 58);

        maxHeight = VPickerHelper.dp2Px(context, 50);
        maxWidth = VPickerHelper.dp2Px(context, 100);
        textView = new TextView(context, null, R.attr.vTabSelectorStyle);
        // Both colors come from one color state list, read once for the not-selected state and
        // once for the selected state, with 0 returned when a state has no match.
        currentColor = unselectedColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        selectedColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{android.R.attr.state_selected}, 0);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        addView(textView);
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);

        int underlineHeightDp;
        // ROM version 14 or above gets a 4 dp underline and older ones 6 dp; the stroke width is
        // set to the same value so the line fills exactly that height.
        if (VPickerHelper.getRomVersion(context) >= 14) {
            underlineHeightDp = 4;
        } else {
            underlineHeightDp = 6;
        }
        underlineHeight = VPickerHelper.dp2Px(context, underlineHeightDp);
        underlinePaint.setStrokeWidth(underlineHeight);
        setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // A selected tab removes the click action and reports itself not clickable, while
                // an unselected one offers ACTION_CLICK.
                if (selected) {
                    // setStateDescription exists only from API 30, so older versions get no state
                    // text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(VUnderlineTextView.this.context.getResources().getString(R.string.torviria_timepicker_selected));
                    }
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(VUnderlineTextView.this.context.getResources().getString(R.string.torviria_timepicker_unselected));
                    }
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
                String text = VUnderlineTextView.this.textView.getText().toString();
                String language = Locale.getDefault().getLanguage();
                // For Chinese locales all whitespace is stripped from the spoken label, so a label
                // with spaces between characters is read without them.
                if ("zh".equals(language)) {
                    text = text.replaceAll("\\s+", "");
                }
                info.setContentDescription(text);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // An accessibility click selects the host, and every other action clears its
                // selected state before the default handling runs.
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    host.setSelected(true);
                } else {
                    host.setSelected(false);
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The underline is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);

        // 动画控制下划线绘制
        float y = textView.getBottom() + underlineHeight / 2f;
        float lineStartX = textView.getLeft();
        // When selected, the length grows with progress from 0 to contentWidth; when unselected,
        // it stays at full contentWidth.
        float lineEndX = lineStartX + contentWidth * (selected ? progress : targetProgress);
        // Selected stays opaque, while unselected fades with progress (e.g. 0.5 gives alpha 127);
        // this resets any alpha set through setUnderlineColor on every draw.
        underlinePaint.setAlpha(selected ? 255 : (int) (255 * progress));
        canvas.drawLine(lineStartX, y, lineEndX, y, underlinePaint);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setAnimateEnabled(boolean enable) {
        animateEnabled = enable;
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A TextView runs a MARQUEE ellipsis only while it is selected or focused, so the text
        // view is kept selected while attached.
        textView.setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textView.setSelected(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the layout first, and then the text view is measured again below with
        // specs that ignore this layout's constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 像TextView一样设置AT_MOST
        int mode = MeasureSpec.AT_MOST;
        // 让TextView测量真实宽度而不受TabSelector的影响
        int textViewHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0,
                textView.getLayoutParams().height);
        // AT_MOST with maxWidth lets the text take its own width but never more than the tab's
        // maximum.
        int textViewWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        // 测量TextView的大小
        textView.measure(textViewWidthSpec, textViewHeightSpec);
        // The final size clamps the text size into the limits; e.g. a 30 dp text plus a 4 dp
        // underline gives 34 dp high, which lies inside 26..50, and a 40 dp wide text is widened
        // to 58 dp.
        contentWidth = textView.getMeasuredWidth() + textView.getPaddingLeft() + textView.getPaddingRight();
        // 布局的高度 = min(max(TextView高度+下划线高度, minHeight), maxHeight)
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(
                        Math.min(
                                Math.max(textView.getMeasuredWidth(), minWidth),
                                maxWidth),
                        MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                        Math.min(
                                Math.max(textView.getMeasuredHeight() + underlineHeight, minHeight),
                                maxHeight),
                        MeasureSpec.EXACTLY
                )
        );
    }

    /**
     * 设置文本截断方式
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
        if (textView != null) {
            textView.setEllipsize(where);
        }
    }

    /**
     * 设置文本对齐方式
     */
    @Override
    public void setGravity(int gravity) {
        // Overrides LinearLayout gravity without calling super, so it aligns text inside the text
        // view only and not the children of this layout.
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    /**
     * 设置文本区域的背景
     */
    public void setTabBackground(Drawable background) {
        // Sets the background of the whole layout, so it also covers the underline area.
        setBackground(background);
    }

    /**
     * 设置文本内容
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        // The color holds only until the next progress update, which replaces it with the blend of
        // the stored unselected and selected colors.
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 设置下划线颜色
     */
    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置下划线高度
     */
    public void setUnderlineHeight(int underlineHeight) {
        // requestLayout is needed because onMeasure adds this height to the tab height, and
        // invalidate redraws the new stroke.
        this.underlineHeight = underlineHeight;
        underlinePaint.setStrokeWidth(underlineHeight);
        requestLayout();
        invalidate();
    }

    /**
     * 设置下划线可见性
     */
    public void setUnderlineVisibility(int visibility) {
        // The flag changes at once, so dispatchDraw switches between the grow and fade modes
        // before any animation frame runs.
        selected = visibility == VISIBLE;
        if (!animateEnabled) {
            // Without animation, pending animators are cancelled so that none of them later
            // overwrites the snapped progress.
            cancelAnimators(showAnimator, hideAnimator);
            progress = visibility == VISIBLE ? 1 : 0;
            updateTextColor();
            animateEnabled = false;
            return;
        }
        if (visibility == VISIBLE) {
            // Animators are created on first use and reused; each frame copies the animated value
            // into progress and recolors.
            if (showAnimator == null) {
                showAnimator = new ValueAnimator();
                showAnimator.setInterpolator(interpolator);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextColor();
                    }
                });
            }
            // The opposite animator is stopped so that the two never write progress at the same
            // time.
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            // Each show restarts from 0 whatever the current progress is, so a hide interrupted at
            // 0.4 first jumps the text back to the unselected color.
            PropertyValuesHolder progressProperty =
                    PropertyValuesHolder.ofFloat("progress", 0, 1);
            showAnimator.setValues(progressProperty);
            showAnimator.setDuration(animationDuration);
            showAnimator.start();
        } else {
            if (hideAnimator == null) {
                hideAnimator = new ValueAnimator();
                hideAnimator.setInterpolator(interpolator);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextColor();
                    }
                });
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            PropertyValuesHolder progressProperty =
                    PropertyValuesHolder.ofFloat("progress", 1, 0);
            hideAnimator.setValues(progressProperty);
            hideAnimator.setDuration(animationDuration);
            hideAnimator.start();
        }
    }
    /**
     * Stores both state colors for blending and recolors at the current progress; a state with no
     * match in the list yields 0.
     */
    public void setTextColor(ColorStateList list) {
        currentColor = unselectedColor = list.getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        selectedColor = list.getColorForState(new int[]{android.R.attr.state_selected}, 0);
        updateTextColor();
    }

    public VUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
