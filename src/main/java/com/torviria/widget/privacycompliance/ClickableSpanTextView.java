/*
 * Shows text whose ClickableSpan ranges are tinted in a theme color and fade while pressed.
 * Construction installs LinkMovementMethod, reads the theme main color into defaultColor and
 * currentColor, and paints the clickable ranges through setSpanColor. Touches pass through
 * dispatchTouchEvent, which can drop touches outside the laid-out text; onTouchEvent then finds
 * the span under ACTION_DOWN and runs animatePress, while ACTION_UP or ACTION_CANCEL runs
 * animateRelease on that same span. The two animators share currentColor and colorSpan, and each
 * cancels the other and starts from its current alpha so the fade does not jump. Configuration and
 * visibility changes recompute currentColor through updateSystemColor and repaint.
 */
package com.torviria.widget.privacycompliance;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
    /**
     * Most recently created tint span; reassigned on every animation frame, press, release and
     * color change.
     */
    private ForegroundColorSpan colorSpan;
    /**
     * Clickable spans found under the last ACTION_DOWN; UP and CANCEL reuse this array so the
     * release animates the span that was pressed, and null means the down landed past the end of
     * the text.
     */
    private ClickableSpan[] touchedSpans;
    protected int defaultColor;
    protected int currentColor;
    /**
     * True once a synthetic ACTION_CANCEL has been sent for the current run of off-text events, so
     * only one is sent until a touch reaches the text again.
     */
    private boolean cancelSent;
    /**
     * True after a press animation is started and false after a release is started.
     */
    private boolean spanPressed;
    private ValueAnimator pressAnimator;
    /**
     * Both animators use the same easing curve; only their durations and alpha ranges differ.
     */
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private ValueAnimator releaseAnimator;
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    protected Context context;
    protected boolean autoNightMode = true;//判断是否自动适配暗黑模式
    protected boolean nightMode = VThemeIconUtils.isNightMode();//判断是否暗黑模式
    private boolean canTouchBlankArea = true;//是否允许点击到文本外的空白区域


    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Scales only the alpha byte and keeps RGB: for 0xFF3366CC and alpha 0.3, 255 * 0.3 = 76.5
     * truncates to 76 (0x4C), giving 0x4C3366CC.
     */
    private int applyAlpha(int color, float alpha) {
        return ((int) (Color.alpha(color) * alpha) << 24) | (color & 0x00ffffff);
    }

    /**
     * currentColor is set from the theme before onColorInit, so a subclass can change it there,
     * and setSpanColor then paints with whatever value currentColor holds afterwards.
     */
    private void initView() {
        // LinkMovementMethod delivers ClickableSpan clicks; the transparent highlight hides its
        // selection so only the alpha animation shows the press.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        currentColor = defaultColor;
        onColorInit();
        setSpanColor(currentColor);
        VReflectionUtils.setViewNightMode(this, 0);
        // setForceDarkAllowed exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= 29) {
            setForceDarkAllowed(false);//不允许强制开启暗黑模式
        }
    }

    /**
     * Check the position of the touch event and decide if the event happened over the text
     */
    private boolean isTouchOnText(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        // Events on or beyond any view edge count as off text; the test is strict, so x == 0 is
        // rejected.
        if (event.getX() <= 0 || event.getX() >= width || event.getY() <= 0 || event.getY() >= height) {
            return false;
        }
        // Maps view coordinates into layout coordinates by removing the total padding and adding
        // the scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        // getLineForVertical returns the nearest line even for points outside the text, so the
        // bounds check below is what rejects points beside a short line or below the last one.
        int line = getLayout().getLineForVertical(y);
        float lineLeft = getLayout().getLineLeft(line);
        float lineRight = getLayout().getLineRight(line);
        float lineTop = getLayout().getLineTop(line);
        float lineBottom = getLayout().getLineBottom(line);
        if (x < lineLeft || x > lineRight || y > lineBottom || y < lineTop) {
            // You are clicking on an empty area of the TextView, bellow the end of the text
            return false;
        }
        return true;
    }

    /**
     * Fades the range from its current alpha down to 0.3 over 200 ms. The animator is created once
     * and reused, but its listener is replaced on every call because it captures this call's
     * spannable and range. If a release is still running, its current alpha becomes the start
     * value and it is cancelled, so a quick re-press continues from, say, 0.7 instead of snapping
     * to 1.0.
     */
    public void animatePress(final Spannable spannable, final int start, final int end) {
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);

            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame attaches a new ForegroundColorSpan with the frame's alpha over
                    // start..end, which repaints the range.
                    colorSpan = new ForegroundColorSpan(applyAlpha(currentColor, (Float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    colorSpan = new ForegroundColorSpan(applyAlpha(currentColor, (Float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float sAlpha = 1.0f;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            sAlpha = (Float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }

        // The property name must match the "alpha" key read by the update listener and by
        // animateRelease.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", sAlpha, 0.3f);
        pressAnimator.setValues(pvhAlpha);
        pressAnimator.start();
    }

    /**
     * Forwards the event when it lands on text or when blank-area touches are allowed. Otherwise
     * the parent receives one ACTION_CANCEL copy, so press state in the movement method and
     * onTouchEvent is released, and this and later off-text events return false. Landing on text
     * again resets cancelSent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchOnText(event) || canTouchBlankArea) {
            cancelSent = false;
            return super.dispatchTouchEvent(event);
        } else {
            if (!cancelSent) {
                // obtain copies the event, so changing its action leaves the caller's event
                // untouched; the copy is recycled right after use.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                cancelSent = true;
            }
            return false;
        }
    }

    /**
     * Mirror of animatePress: fades from 0.3, or from the running press's current alpha, back to
     * full opacity over 250 ms, cancelling the press first.
     */
    public void animateRelease(final Spannable spannable, final int start, final int end) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);

            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    colorSpan = new ForegroundColorSpan(applyAlpha(currentColor, (Float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    colorSpan = new ForegroundColorSpan(applyAlpha(currentColor, (Float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float sAlpha = 0.3f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            sAlpha = (Float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", sAlpha, 1.0f);
        releaseAnimator.setValues(pvhAlpha);
        releaseAnimator.start();
    }

    /**
     * The mode is stored before recoloring because updateSystemColor reads this.nightMode to
     * choose day or night colors.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        int color = getsystemcolor();
        setSpanColor(color);
    }

    /**
     * Returns currentColor after updateSystemColor has had the chance to rewrite it through a
     * callback.
     */
    protected int getsystemcolor() {
        updateSystemColor();
        return currentColor;
    }

    // Hook for subclasses, called before the initial span color is applied
    protected void onColorInit() {

    }

    /**
     * Passes four callbacks to applySystemColor; whichever runs only assigns currentColor and
     * nothing is repainted here. Day mode takes palette entry 3 for a special scheme and entry 2
     * otherwise, night mode entry 0 or 2, the Rom13AndLess callback a fixed system color, and the
     * default callback restores defaultColor.
     */
    public void updateSystemColor() {
        VThemeIconUtils.applySystemColor(getContext(), this.nightMode, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                currentColor = VThemeIconUtils.isSpecialColorScheme(color) ? color[3] : color[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                currentColor = VThemeIconUtils.isSpecialColorScheme(color) ? color[0] : color[2];
            }

            @Override
            public void setSystemColorRom13AndLess(float colorLevel) {
                currentColor = VThemeIconUtils.getRom13SystemColor();
            }

            @Override
            public void setViewDefaultColor() {
                currentColor = defaultColor;
            }
        });
    }


    /**
     * Recomputes currentColor and repaints the clickable ranges after every configuration change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int color = getsystemcolor();
        setSpanColor(color);
    }

    /**
     * Runs the base handling first, which lets the movement method fire clicks, then layers the
     * press animation on top. The result is the base result for other actions and for touches past
     * the text, false when no span was touched, and true otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        boolean handled = false;
        // Plain text has no spans to animate, so only the base result is returned.
        if (!(getText() instanceof Spannable))
            return result;
        Spannable buffer = (Spannable) getText();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            // Character offset nearest to x on the touched line.
            int off = layout.getOffsetForHorizontal(line, x);
            // An offset equal to the text length means the touch is at or after the last
            // character; if moving one text size to the left yields the same offset, the touch is
            // in blank space and touchedSpans is cleared. E.g. with 20 characters, off = 20 and x
            // - textSize also giving 20 means blank space right of the text.
            if (off < getText().length() || off != layout.getOffsetForHorizontal(line, x - getTextSize())) {
                touchedSpans = buffer.getSpans(off, off, ClickableSpan.class);
                VLogUtils.logDebug("ClickableSpanTextView","OffsetForHorizontal off=" + off);
            } else {
                touchedSpans = null;
                return result;
            }
        }

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_CANCEL) {
            // A span removed from the buffer reports -1 as its start and end, so the check below
            // returns before animating an invalid range.
            if (touchedSpans != null && touchedSpans.length > 0) {
                ClickableSpan spanStart = touchedSpans[0];
                int startSpan = buffer.getSpanStart(spanStart);
                int endSpan = buffer.getSpanEnd(spanStart);
                if (startSpan < 0 || endSpan < 0 || endSpan < startSpan) {
                    return result;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    colorSpan = new ForegroundColorSpan(applyAlpha(currentColor, 0.3f));
                    animatePress(buffer, startSpan, endSpan);
                    spanPressed = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    colorSpan = new ForegroundColorSpan(currentColor);
                    animateRelease(buffer, startSpan, endSpan);
                    spanPressed = false;
                }
            }
            handled = true;
        } else {
            return result;
        }

        // A touch that found no clickable span is reported as not handled.
        if (touchedSpans == null || touchedSpans.length == 0) {
            return false;
        } else {
            return handled;
        }
    }

    /**
     * Recomputes and repaints the span color each time this view or an ancestor changes
     * visibility.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        int color = getsystemcolor();
        setSpanColor(color);
    }

    public void setAutoNightMode(boolean autoNightMode) {
        this.autoNightMode = autoNightMode;
    }

    /**
     * false makes dispatchTouchEvent drop touches that are not over a laid-out line of text.
     */
    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.canTouchBlankArea = canTouchBlankArea;
    }

    /**
     * Takes effect the next time updateSystemColor falls back to the default; the current tint is
     * unchanged.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Sets currentColor and paints each ClickableSpan range with a new ForegroundColorSpan in that
     * color plus a RelativeSizeSpan of 1.0, which leaves the text size unchanged. With null or
     * empty text only currentColor changes, and later animations still use it.
     */
    public void setSpanColor(int color) {
        this.currentColor = color;
        colorSpan = new ForegroundColorSpan(currentColor);
        SpannableString spanString = (SpannableString) getText();
        if (!TextUtils.isEmpty(spanString)) {
            int length = spanString.length();
            ClickableSpan[] allSpan = spanString.getSpans(0, length, ClickableSpan.class);
            for (ClickableSpan span : allSpan) {
                spanString.setSpan(new ForegroundColorSpan(currentColor), spanString.getSpanStart(span), spanString.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new RelativeSizeSpan(1.0f), spanString.getSpanStart(span), spanString.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

}
