/*
 * A TextView whose ClickableSpan links are tinted with a theme or system color and fade while
 * pressed. A press animates the touched link's alpha from 1 to 0.3 over 200 ms; a release animates
 * it back to 1 over 250 ms, starting from wherever the other animation stopped. onTouchEvent
 * records the links under ACTION_DOWN in touchedSpans, and later UP or CANCEL events and
 * performClick read that record. dispatchTouchEvent passes on only touches over laid-out text,
 * sending one synthetic cancel when a touch leaves it. A down that hits no link, on a view with no
 * click listener, is left unhandled.
 */
package com.torviria.widget.about;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * 扩展自 TextView，支持对其中链接文本颜色的动态获取和获取动画显示响应.
 */
public class ClickableSpanTextView extends TextView {

    protected Context context;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * 添加 SPAN 透明度.
     *
     * @param color 颜色
     * @param alpha 添加 SPAN 透明度
     * @return 颜色
     */
    private int withAlpha(int color, float alpha) {
        // Scales the color's own alpha instead of replacing it: 0xFF3366CC with 0.3 gives 255 *
        // 0.3 = 76.5, truncated to 76 (0x4C), so the result is 0x4C3366CC.
        int alphaComponent = (int) ((Color.alpha(color)) * alpha);
        int baseColor = color & 0x00ffffff;
        color = alphaComponent << 24 | baseColor;
        return color;
    }

    public ClickableSpanTextView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.context = context;
        initView();
    }

    /**
     * 自定义 CustomForegroundColor Span.
     */
    private class CustomForegroundColorSpan extends ForegroundColorSpan {

        /**
         * A mutable copy of the color lets one span instance change tint frame by frame without
         * being replaced.
         */
        private int color;

        public CustomForegroundColorSpan(int color) {
            super(color);
            this.color = color;
        }

        public void updateColor(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            // Overrides the color set by super, so updateColor takes effect on the next draw.
            tp.setColor(this.color);
        }
    }

    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private int currentColor;
    private int defaultColor;

    /*
     * 设置按下、抬起颜色的处理都是添加ForegroundColorSpan，但其中alpha会有所区别而已
     */
    private CustomForegroundColorSpan colorSpan;
    private boolean spanActive;
    private boolean cancelSent;
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Combined with the global follow-system setting in getSystemColor; both must be true to
     * follow the system color.
     */
    private boolean followSystemColor = true;
    /**
     * When true, any touch inside the view bounds counts as on text (see isTouchOnText).
     */
    private boolean expandClickableArea = false;

    private void initView() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // The theme main color is both the starting tint and the fallback that setViewDefaultColor
        // restores.
        defaultColor = currentColor = VThemeIconUtils.getThemeMainColor(getContext());
        setSpanColor(currentColor);
    }

    /**
     * 触摸的是否是文本区域内.
     *
     * @param event e
     * @return true
     */
    private boolean isTouchOnText(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        // Bounds are exclusive, so a touch exactly on an edge counts as outside.
        if (event.getX() <= 0 || event.getX() >= width || event.getY() <= 0 || event.getY() >= height)
            return false;
        // 获取事件所在的行
        int verticalOffsetForTouch = (int) (event.getY() - getPaddingTop());
        int line = getLayout().getLineForVertical(verticalOffsetForTouch);
        // 计算当前行布局的区域
        float left = getLayout().getLineLeft(line);
        float right = getLayout().getLineRight(line);
        float touchTop = getLayout().getLineTop(line);
        float touchBottom = getLayout().getLineBottom(line);
        // Checked after the line lookup; it skips only the line-bounds test, not the view-bounds
        // test above.
        if (expandClickableArea) return true;
        float eventX = event.getX() - getPaddingLeft();
        float eventY = event.getY() - getPaddingTop();
        // Compares against the extent of the touched line, so blank space to the right of a short
        // line is outside the text.
        if (eventX < left || eventX > right
                || eventY > touchBottom || eventY < touchTop) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 分发触摸事件.
     *
     * @param event e
     * @return true
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch back over the text re-arms the one-time cancel below.
        if (isTouchOnText(event)) {
            cancelSent = false;
            return super.dispatchTouchEvent(event);
        }
        // Sends the view a cancel only once per exit; further events outside the text are returned
        // unhandled without reaching the view.
        if (!cancelSent) {
            // 移出文本区域时补发一次取消事件
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            // The copy came from MotionEvent.obtain and must be recycled after dispatch.
            cancelEvent.recycle();
            cancelSent = true;
        }
        return false;
    }

    /**
     * animatePress.
     *
     * @param spanStart s
     * @param spanEnd   eend
     */
    public void animatePress(Spannable text, final int spanStart, final int spanEnd) {
        // Built lazily once; the listener is replaced on every call because it captures this
        // press's text and span bounds.
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (colorSpan == null) {
                        colorSpan = new CustomForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    } else {
                        colorSpan.updateColor(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    }
                    text.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (colorSpan == null) {
                        colorSpan = new CustomForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    } else {
                        colorSpan.updateColor(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    }

                    text.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        // If the release animation is still running, the press continues from its current alpha
        // instead of jumping. For example, a release cancelled at 0.6 leads to a press from 0.6 to
        // 0.3.
        float startAlpha = 1f;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            startAlpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        PropertyValuesHolder pressAnim = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.30f);
        pressAnimator.setValues(pressAnim);
        pressAnimator.start();
    }

    protected int getSystemColor() {
        // Each callback picks currentColor from the system palette, the ROM 13-or-earlier primary
        // color, or defaultColor.
        final VThemeIconUtils.ISystemColorRom14 colorListener = new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                currentColor = colors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                currentColor = VThemeIconUtils.isSpecialColorScheme(colors) ? colors[3] : colors[2];
            }

            @Override
            public void setSystemColorRom13AndLess(float rom13version) {
                currentColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setViewDefaultColor() {
                currentColor = defaultColor;
            }
        };
        // Returns whatever currentColor the listener set while applySystemColor ran; if no
        // callback fired, the previous value is kept.
        VThemeIconUtils.applySystemColor(getContext(), VThemeIconUtils.getFollowSystemColor() && followSystemColor, colorListener);
        return currentColor;
    }

    /**
     * animateRelease.
     *
     * @param spanStart s
     * @param spanEnd   eend
     */
    public void animateRelease(Spannable text, final int spanStart, final int spanEnd) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (colorSpan == null) {
                        colorSpan = new CustomForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    } else {
                        colorSpan.updateColor(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    }
                    text.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (colorSpan == null) {
                        colorSpan = new CustomForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    } else {
                        colorSpan.updateColor(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    }
                    text.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        // Mirrors animatePress: it starts from the press's current alpha when the press is still
        // running, otherwise from 0.3.
        float startAlpha = 0.30f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            startAlpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder releaseAnim = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1f);
        releaseAnimator.setValues(releaseAnim);
        releaseAnimator.start();
    }

    /**
     * 触摸事件重写.
     *
     * @param event event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that lands on no link is left to the view holding the text (a list row's title
        // or summary opens its row), unless the text has a click listener of its own.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !hasOnClickListeners() && spansAt(event).length == 0) {
            return false;
        }
        // super, through LinkMovementMethod, dispatches the link click; this method only adds the
        // color animation around it.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return result;
        }

        Spannable text = (Spannable) getText();
        int spanStart = 0;
        int spanEnd = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            // Links are captured only on DOWN, so UP and CANCEL animate the link first pressed
            // even if the finger has moved.
            touchedSpans = spansAt(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            if (touchedSpans != null && touchedSpans.length > 0) {
                ClickableSpan link = touchedSpans[0];
                spanStart = text.getSpanStart(link);
                spanEnd = text.getSpanEnd(link);
                // A span removed from the text reports -1 for its bounds, so it is not animated.
                if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                    return result;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    // A fresh span instance is set before the animation starts; the animation's
                    // listener then updates whichever instance colorSpan holds.
                    colorSpan = new CustomForegroundColorSpan(withAlpha(currentColor, 0.30f));
                    animatePress(text, spanStart, spanEnd);
                    spanActive = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    colorSpan = new CustomForegroundColorSpan(currentColor);
                    animateRelease(text, spanStart, spanEnd);
                    spanActive = false;
                }
                // Reached only when a link was touched, so this returns true and consumes the
                // event.
                return (touchedSpans == null || touchedSpans.length == 0) ? false : true;
            }
        }
        return result;
    }

    /** The links under the touch, none where it lands beyond the last line's text. */
    private ClickableSpan[] spansAt(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates: total padding includes compound
        // drawables, and scroll moves the content.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Find span out of text length
        if (off >= getText().length()) {
            // getOffsetForHorizontal clamps to the line end. If stepping one text size to the left
            // still gives the text end, the touch is past the last character. For text of length
            // 20 touched far right of the last line, both lookups give 20, so no links are
            // returned.
            if (off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                return new ClickableSpan[0];
            }
        }
        VLogUtils.d("vabout_5.0.2.2", "OffsetForHorizontal off=" + off);
        // A zero-width range returns every link covering that offset.
        return ((Spanned) getText()).getSpans(off, off, ClickableSpan.class);
    }

    /**
     * 可见性变化时刷新链接颜色.
     *
     * @param changedView changeView
     * @param visibility  vvis
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-tints links on each visibility change, so a theme or system color change made while
        // hidden shows on return.
        setSpanColor(getSystemColor());
    }

    @Override
    public boolean performClick() {
        /*
         * 按下位置有ClickableSpan时不触发 TextView 自身的点击
         */
        if (touchedSpans == null || touchedSpans.length == 0) {
            return super.performClick();
        }
        return false;
    }

    /**
     * 设置默认色,当不处理跟随系统色时生效.
     *
     * @param color 默认色
     */
    public void setDefaultColor(int color) {
        // Stored only; it is used when getSystemColor falls back through setViewDefaultColor.
        this.defaultColor = color;
    }

    /**
     * 设置是否需要扩大clickSpan可点击范围.
     *
     * @param need 默认false
     */
    public void setExpandClickableArea(boolean need) {
        this.expandClickableArea = need;
    }

    /**
     * 设置是否跟随系统色，默认跟随系统色.
     *
     * @param followSystemColor 是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * 更新颜色.
     *
     * @param currentColor c
     */
    public void setSpanColor(final int currentColor) {
        // Sets a new color span over the range of each link in the text. It also resets colorSpan,
        // so the next animation begins from a fresh instance.
        this.currentColor = currentColor;
        colorSpan = new CustomForegroundColorSpan(this.currentColor);
        SpannableString spanText = (SpannableString) getText();
        int textLength = spanText.length();
        ClickableSpan[] spans = spanText.getSpans(0, textLength, ClickableSpan.class);
        for (ClickableSpan span : spans) {
            spanText.setSpan(new CustomForegroundColorSpan(this.currentColor), spanText.getSpanStart(span), spanText.getSpanEnd(span),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Set on each ACTION_DOWN, then read by later events of the same touch and by performClick.
     */
    private ClickableSpan[] touchedSpans;
}
