/*
 * A scroll view around the rich email editor with two additions. Taps inside the BodyView are
 * hit-tested against image spans and forwarded to it. A scroll request that would leave the caret
 * line out of view is corrected so that line stays visible. The correction is one-shot: shrinking
 * in height, a configuration change or a direct call arms it, and each onLayout disarms it once
 * the superclass layout has finished. Both behaviours need setEditorViews first.
 */
package com.vivo.email.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.mail.compose.BodyView;
import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

public class RichEditorScrollView extends MyScrollView {

    private static final String LOG_TAG = "EmailRichEditor_RichEditorScrollView";

    private BodyView bodyView;
    /**
     * Its top is taken as the body's offset inside the scrolled content when locating the caret
     * line.
     */
    private View anchorView;

    //记录触摸是否在移动
    private boolean moving = false;

    //光标是否需要有滚动补偿
    private boolean needAdjustScroll = false;

    public RichEditorScrollView(Context context) {
        this(context, null);
    }

    public RichEditorScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichEditorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditorViews(BodyView bodyView, View anchorView) {
        this.bodyView = bodyView;
        this.anchorView = anchorView;
    }

    /**
     * 该接口的参数用于一次性的滚动调整，在 scrollTo 中使用
     */
    public void triggerOneShotScrollAdjust(boolean isNeedAdjustScroll) {
        EmailLog.debug(LOG_TAG, "triggerOneShotScrollAdjust isNeedAdjustScroll:" + isNeedAdjustScroll);
        needAdjustScroll = isNeedAdjustScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without a BodyView, events only reach the superclass. With one, they reach it as well
        // after forwarding, so scrolling keeps working.
        if (bodyView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                moving = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                moving = true;
            }

            // Only DOWN and UP of a gesture that has not moved are hit-tested. Once a MOVE is
            // seen, the UP is not treated as a tap.
            if (!moving && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP)) {
                int[] bodyViewPosition = new int[2];
                bodyView.getLocationOnScreen(bodyViewPosition);
                int bodyLeft = bodyViewPosition[0];
                int bodyTop = bodyViewPosition[1];

                // Raw screen coordinates are compared with the body's on-screen location, so the
                // test is independent of the current scroll offset.
                int eventX = (int) ev.getRawX();
                int eventY = (int) ev.getRawY();

                //判断onTouch在BodyView范围以内才触发事件的响应
                if (eventX >= bodyLeft && eventX <= bodyLeft + (int) bodyView.getWidth()
                        && eventY >= bodyTop && eventY <= bodyTop + (int) bodyView.getHeight()) {

                    if (RichEditor.DEBUG) {
                        EmailLog.debug(LOG_TAG, "onTouchEvent touch:[" + ev.getRawX() + ":" + ev.getRawY() + "]");
                        EmailLog.debug(LOG_TAG, "onTouchEvent BodyView:[" + bodyLeft + ":" + bodyTop + "]");
                    }

                    // Converted to body-relative coordinates. E.g. raw (300, 900) over a body at
                    // (20, 400) gives (280, 500).
                    int x = (int) (ev.getRawX() - bodyLeft);
                    int y = (int) (ev.getRawY() - bodyTop);
                    EmailImageSpan[] span = bodyView.eventSpanGet(x, y);

                    // Only the first span found at the point is tested and handed to the body.
                    if (span != null && span.length > 0 && span[0].hitTest(ev.getAction(), x, y, bodyView)){
                        bodyView.emailImageSpanOnTouch(ev, span[0]);
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Moving or cancelling drops any pending long press on the body.
                bodyView.removeLongClick();
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a decrease in height arms the correction; growing leaves it unchanged.
        if (oldh > h) {
            triggerOneShotScrollAdjust(true);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Disarmed after the superclass layout, which may itself call scrollTo while still armed.
        triggerOneShotScrollAdjust(false);
    }

    @Override
    public void scrollTo(int x, int y) {
        int lastScrollY = getScrollY();
        if (bodyView != null) {
            View focusView = findFocus();

            // Applies only when the body has focus, the correction is armed, and the requested y
            // equals the current scroll and is positive, i.e. a request that would not move the
            // view.
            if (focusView != null && focusView.getId() == R.id.body && needAdjustScroll && lastScrollY == y && y > 0) {
                int index = bodyView.getSelectionStart();
                Layout layout = bodyView.getLayout();
                if (layout != null) {
                    int line = layout.getLineForOffset(index);
                    if (line >= 0) {
                        int lineHeight = layout.getLineTop(line);
                        // Line height is the difference between this line's top and the next
                        // line's top.
                        lineHeight = layout.getLineTop(line + 1) - lineHeight;
                        int visiableContentHeight = getHeight();
                        int bodyTop = anchorView.getTop();
                        int maxScrollY = y + visiableContentHeight;
                        int currentLineTop = bodyTop + layout.getLineTop(line);
                        int currentLineBottom = currentLineTop + lineHeight;
                        // If the caret line starts above the viewport or ends below it, y shifts
                        // so the line bottom meets the viewport bottom. E.g. y 1000, height 800,
                        // line bottom 1900 gives y = 1000 + (1900 - 1800) = 1100.
                        if (currentLineTop < y || currentLineBottom > maxScrollY) {
                            y = y + (currentLineBottom - maxScrollY);
                            int maxScrollRange = computeVerticalScrollRange();
                            // Capped at the vertical scroll range, but only when that range is
                            // positive.
                            if (y > maxScrollRange && maxScrollRange > 0) {
                                y = maxScrollRange;
                            }
                        }
                    }
                }
            }
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Armed before the superclass handles the change, so the layout that follows can correct
        // the scroll.
        triggerOneShotScrollAdjust(true);
        super.onConfigurationChanged(newConfig);
    }
}
