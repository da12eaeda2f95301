/*
 * Hosts the rich editor's bottom panel as a ScrollView holding one child at a time: a plain
 * placeholder, the font style console, the paragraph console or the attachment picker. Each show
 * method removes the current child, lazily creates and caches the requested console, hands it the
 * stored listener and latest style, and sizes the view to openPanelParams.height. That field holds
 * the target height, while animateHeight moves the real layout height toward it; once a collapse
 * to 0 finishes uncancelled, every cached console is dropped so the next show builds fresh ones.
 */
package com.vivo.email.ui.compose.rich.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.ui.compose.rich.data.ParaStyle;

public class RichEditorConsole extends ScrollView {
    private Context context;

    private FontStyleConsole fontStyleConsole;
    private ParagraphStyleConsole paragraphStyleConsole;
    private AttachmentSelectConsole attachmentSelectConsole;
    private View placeholderView;

    private IRichStyleChangeListener styleChangeListener;
    private FontStyle fontStyle;
    private ParaStyle paragraphStyle;
    /**
     * Only its height is used: the panel's target height, which starts at the console dimension,
     * is changed by animateHeight and is copied into the view's own layout params by each show
     * method.
     */
    public FrameLayout.LayoutParams openPanelParams;

    private static final String TAG = "EmailRichEditor_RichEditorConsole";

    private ValueAnimator heightAnimator;

    /**
     * Removing the children before clearing the references detaches them from the view tree;
     * afterwards each show method builds a new console, and only fontStyle and paragraphStyle
     * carry state over.
     */
    public void releaseConsoles() {
        this.removeAllViews();
        if (placeholderView != null) {
            placeholderView = null;
        }
        if (fontStyleConsole != null) {
            fontStyleConsole = null;
        }
        if (paragraphStyleConsole != null) {
            paragraphStyleConsole = null;
        }
        if (attachmentSelectConsole != null) {
            attachmentSelectConsole = null;
        }
    }

    /**
     * The placeholder does not count as a panel, so this is false when the view is empty or shows
     * only the placeholder.
     */
    public boolean hasPanelShown() {
        return (getChildAt(0) != null && getChildAt(0) != placeholderView);
    }

    public void resetPanel() {
        releaseConsoles();
    }

    public void showAttachmentPanel() {
        this.removeAllViews();
        if (attachmentSelectConsole == null) {
            attachmentSelectConsole = new AttachmentSelectConsole(this.context);
        }
        // Writes into this view's existing layout params, so the view must already sit in a
        // parent; unlike the style panels, this console gets no listener or style.
        getLayoutParams().height = openPanelParams.height;
        this.addView(attachmentSelectConsole);
    }

    public void triggerToHtmlTest() {
        if (styleChangeListener != null) {
            styleChangeListener.toHtmlTest();
        }
    }

    private void initDefaultFontStyle() {
        fontStyle = new FontStyle();
        fontStyle.fontSize = FontSizeSelectView.getDefFontSize();
        fontStyle.color = FontColorSelectView.getDefColor();
    }

    private void initDefaultParaStyle() {
        paragraphStyle = new ParaStyle();
        paragraphStyle.isAlignLeft = true;
        paragraphStyle.isVisible = true;
        paragraphStyle.isOrdered = false;
    }

    public RichEditorConsole(Context context) {
        this(context, null);
    }

    public RichEditorConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Width fills the parent; height starts at the console dimension.
        this.openPanelParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height));

        // 默认的字体和段落样式
        initDefaultFontStyle();
        initDefaultParaStyle();
    }

    /**
     * Reports the target height, which can differ from the on-screen height mid-animation; the
     * dimension is the fallback if the public field was set to null.
     */
    public int getRichEditorHeight() {
        if (this.openPanelParams != null) {
            EmailLog.e(TAG, "getRichEditorHeight: height = " + this.openPanelParams.height);
            return this.openPanelParams.height;
        }
        EmailLog.e(TAG, "getRichEditorHeight: default height = " + getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height));
        return getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height);
    }

    public void showPlaceholder() {
        this.removeAllViews();
        if (placeholderView == null) {
            placeholderView = new View(context);
        }
        placeholderView.setBackgroundResource(R.drawable.font_style_round_view_bg);
        getLayoutParams().height = openPanelParams.height;
        this.addView(placeholderView);
    }

    public void showFontStylePanel() {
        this.removeAllViews();
        if (fontStyleConsole == null) {
            fontStyleConsole = new FontStyleConsole(context);
        }
        if (styleChangeListener != null) {
            fontStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }
        // The style is pushed before the console is added, so a new or reused console shows what
        // setFontStyle last stored.
        if (fontStyle != null) {
            EmailLog.e(TAG, "openFontStyleConsole mFontStyle:" + fontStyle);
            fontStyleConsole.updateFontStyle(fontStyle);
        }
        getLayoutParams().height = openPanelParams.height;
        this.addView(fontStyleConsole);
    }

    public void showParagraphPanel() {
        this.removeAllViews();
        if (paragraphStyleConsole == null) {
            paragraphStyleConsole = new ParagraphStyleConsole(context);
        }
        if (styleChangeListener != null) {
            paragraphStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }
        if (paragraphStyle != null) {
            paragraphStyleConsole.applyStyle(paragraphStyle);
        }
        getLayoutParams().height = openPanelParams.height;
        this.addView(paragraphStyleConsole);
    }

    /**
     * Always stored for a later showFontStylePanel, but pushed now only if the console exists and
     * the style is non-null.
     */
    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
        if (fontStyleConsole != null && fontStyle != null) {
            EmailLog.e(TAG, "updateFontStyle fontStyle:" + fontStyle);
            fontStyleConsole.updateFontStyle(this.fontStyle);
        }
    }

    public void setParagraphStyle(ParaStyle paragraphStyle) {
        this.paragraphStyle = paragraphStyle;
        if (paragraphStyleConsole != null){
            paragraphStyleConsole.applyStyle(paragraphStyle);
        }
    }

    private boolean firstHeightUpdate = true;

    public void animateHeight(final int height) {
        EmailLog.e(TAG, "updateRichEditorHeight: mOpenPanelParams.height = " + openPanelParams.height + ", height = " + height);
        // Compares against the target, not the on-screen height, so repeating the same target
        // during an animation is ignored.
        if (openPanelParams.height == height) return;

        // 第一次更新高度时，若没有显示面板，则从 0 开始动画
        if (firstHeightUpdate) {
            firstHeightUpdate = false;
            // For example, with a starting target of 600 and only the placeholder shown, a first
            // call with 800 animates from 0 to 800 rather than from 600.
            if (!hasPanelShown()) {
                openPanelParams.height = 0;
            }
        }
        int startHeight = openPanelParams.height;
        if (heightAnimator != null) {
            if (heightAnimator.isRunning()) {
                startHeight = (Integer) heightAnimator.getAnimatedValue();
            }
            // A cancelled collapse to 0 does not release the consoles, so a panel reopened meanwhile
            // stays.
            heightAnimator.cancel();
            heightAnimator.removeAllUpdateListeners();
        }
        // The animation starts from the current animated height if one was running. The target is
        // stored below, so the next call compares against this target, not the mid-animation height.
        heightAnimator = ValueAnimator.ofInt(startHeight, height);
        heightAnimator.setDuration(200);
        // Shrinking uses the accelerating curve and growing the decelerating one, each over 200
        // ms.
        if (startHeight > height) {
            heightAnimator.setInterpolator(RichEditorSheet.ACCELERATE_INTERPOLATOR);
        } else {
            heightAnimator.setInterpolator(RichEditorSheet.DECELERATE_INTERPOLATOR);
        }
        openPanelParams.height = height;
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the live layout params and requests a
                // layout, while openPanelParams already holds the final value.
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });

        heightAnimator.addListener(new AnimatorListenerAdapter() {
            // A new adapter is made per animation, so this flag belongs to one animator; on
            // Android cancel() also triggers onAnimationEnd, and the flag keeps that end from
            // releasing the consoles.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A 600 to 0 collapse that runs its full 200 ms removes the child and every cached
                // console.
                if (height == 0 && !canceled) {
                    releaseConsoles();
                }
            }
        });
        heightAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the height is at or above the console dimension, drags are not consumed, so the
        // ScrollView does not scroll; smaller heights and other actions go to the ScrollView.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int currentHeight = getLayoutParams().height;
            if (currentHeight >= getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height)) {
                return false;
            }
        }
        // An exception from the ScrollView's own handling is logged and the event reported as
        // unhandled.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            EmailLog.i(TAG, "onTouchEvent exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Consoles created later receive the listener in their show method; the attachment console
     * never receives it.
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
        if (fontStyleConsole != null) {
            fontStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }
        if (paragraphStyleConsole != null) {
            paragraphStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }
    }
}
