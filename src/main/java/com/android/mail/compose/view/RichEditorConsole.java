/*
 * Hosts one rich-editor panel at a time in a scroll container: a placeholder, the font style
 * panel, the paragraph style panel or the attachment panel. The open methods create each panel on
 * first use, give it the shared listener and the cached FontStyle or ParaStyle, then size the
 * container to openPanelParams.height before adding the panel. updateFontStyle and updateParaStyle
 * refresh the cache and any live panel. updateRichEditorHeight animates the container height, and
 * when an animation to 0 finishes without being cancelled, it drops every panel.
 * setRichStyleChangeListener may come before or after the panels exist, because it also pushes the
 * listener into the existing ones.
 */
package com.android.mail.compose.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.android.mail.compose.data.FontStyle;
import com.android.mail.compose.data.ParaStyle;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

public class RichEditorConsole extends ScrollView {
    private Context context;
    private IRichStyleChangeListener styleChangeListener;
    private FontStyleConsole fontStyleConsole;
    private ParagraphStyleConsole paragraphStyleConsole;
    private AttachmentSelectConsole attachmentSelectConsole;
    /**
     * The target panel height; it starts at the rich_editor_console_height dimension and is set to
     * each new target when an animation starts, not when it ends.
     */
    public FrameLayout.LayoutParams openPanelParams;
    private View placeholderView;
    /**
     * The running height animation, kept so that a new target can cancel it.
     */
    private ValueAnimator heightAnimator;
    /**
     * Cached styles reapplied whenever a panel opens, so a panel rebuilt after removeConsoles
     * still shows the editor's current state.
     */
    private FontStyle fontStyle;
    private ParaStyle paraStyle;

    public RichEditorConsole(Context context) {
        this(context, null);
    }

    public RichEditorConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        openPanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height));
        initDefaultFontStyle();
        initDefaultParaStyle();
    }

    /**
     * Default paragraph: left aligned, enabled true and reserved false, so the paragraph panel
     * shows increase indentation active and reduce dimmed.
     */
    private void initDefaultParaStyle() {
        paraStyle = new ParaStyle();
        paraStyle.alignLeft = true;
        paraStyle.enabled = true;
        paraStyle.reserved = false;
    }

    private void initDefaultFontStyle() {
        fontStyle = new FontStyle();
        fontStyle.fontSize = FontSizeSelectView.getDefFontSize();
        fontStyle.color = FontColorSelectView.getDefColor();
    }

    public void showPlaceholder() {
        // A ScrollView accepts only one direct child, so each open method clears the current one
        // before adding its own.
        removeAllViews();
        if (placeholderView == null) {
            placeholderView = new View(context);
        }
        placeholderView.setBackgroundResource(R.drawable.font_style_round_view_bg);

        // The container must already have layout params from its parent; its height is set before
        // the child is added.
        getLayoutParams().height = openPanelParams.height;
        addView(placeholderView);
    }

    public void openFontStyleConsole() {
        removeAllViews();
        // The panel is reused across opens until removeConsoles drops it.
        if (fontStyleConsole == null) {
            fontStyleConsole = new FontStyleConsole(context);
        }

        if(styleChangeListener != null)
        {
            fontStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }

        if(fontStyle != null) {
            EmailLog.debug("EmailRichEditor_RichEditorConsole", "openFontStyleConsole mFontStyle:"+fontStyle);
            fontStyleConsole.setFontStyle(fontStyle);
        }
        getLayoutParams().height = openPanelParams.height;
        addView(fontStyleConsole);
    }

    public void openParagraphStyleConsole() {
        removeAllViews();
        if (paragraphStyleConsole == null) {
            paragraphStyleConsole = new ParagraphStyleConsole(context);
        }

        if(styleChangeListener != null)
        {
            paragraphStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }

        if (paraStyle != null) {
            paragraphStyleConsole.updateStyle(paraStyle);
        }
        getLayoutParams().height = openPanelParams.height;
        addView(paragraphStyleConsole);
    }

    public void openAttachmentSelectConsole() {
        removeAllViews();
        if (attachmentSelectConsole == null) {
            attachmentSelectConsole = new AttachmentSelectConsole(context);
        }
        getLayoutParams().height = openPanelParams.height;
        addView(attachmentSelectConsole);
    }

    public void removeConsoles() {
        // Nulling the cached panels makes the next open method build fresh ones, which then
        // receive the listener and the cached styles again.
        removeAllViews();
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

    public void updateFontStyle(FontStyle fontStyle) {
        // The cache is replaced even with null, and a null font style is then skipped both here
        // and in openFontStyleConsole.
        this.fontStyle = fontStyle;
        if(fontStyleConsole != null && fontStyle != null) {
            EmailLog.debug("EmailRichEditor_RichEditorConsole", "updateFontStyle fontStyle:"+fontStyle);
            fontStyleConsole.setFontStyle(this.fontStyle);
        }
    }

    public void updateParaStyle(ParaStyle paraStyle) {
        this.paraStyle = paraStyle;
        if (paragraphStyleConsole != null) {
            paragraphStyleConsole.updateStyle(paraStyle);
        }
    }

    public void updateRichEditorHeight(final int height) {
        EmailLog.debug("EmailRichEditor_RichEditorConsole", "updateRichEditorHeight: mOpenPanelParams.height = " + openPanelParams.height + ", height = " + height);
        // The same target as now means there is nothing to animate, and any running animation
        // toward that target keeps going.
        if(openPanelParams.height == height)
        {
            return;
        }

        if (heightAnimator != null) {
            // Cancelling the old animation sets its canceled flag, so an interrupted collapse to 0
            // does not remove the panels.
            heightAnimator.cancel();
        }
        ValueAnimator va = ValueAnimator.ofInt(openPanelParams.height,height);
        va.setDuration(200);
        // Shrinking uses the accelerate interpolator and growing uses the decelerate one, both
        // shared from RichEditorSheet.
        if(openPanelParams.height > height)
        {
            va.setInterpolator(RichEditorSheet.accelerateInterpolator);
        }
        else
        {
            va.setInterpolator(RichEditorSheet.decelerateInterpolator);
        }

        // Stored before the animation runs, so later calls see the target at once; e.g. going from
        // 600 to 0, a second call with 0 returns early.
        openPanelParams.height = height;

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the interpolated height into the layout params and asks for a
                // new layout.
                getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                requestLayout();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            // A flag for this animation only; ValueAnimator calls onAnimationEnd after
            // onAnimationCancel, so the end handler needs to know the run was cut short.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Only a completed collapse to 0 tears down the panels; a cancelled collapse, or
                // an animation to any non-zero height, leaves them in place.
                if (height == 0 && !canceled) {
                    removeConsoles();
                }
            }
        });
        heightAnimator = va;
        va.start();
    }

    public boolean isConsoleOpen() {
        // The placeholder counts as closed; only a real panel as the single child counts as open.
        return getChildAt(0) != null && getChildAt(0) != placeholderView;
    }

    public int getRichEditorHeight() {
        if (openPanelParams != null) {
            EmailLog.debug("EmailRichEditor_RichEditorConsole","getRichEditorHeight: height = " + openPanelParams.height);
            return openPanelParams.height;
        }
        EmailLog.debug("EmailRichEditor_RichEditorConsole","getRichEditorHeight: default height = " + getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height));
        return getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height);
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener listener)
    {
        this.styleChangeListener = listener;

        if(fontStyleConsole != null)
        {
            fontStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }
        if(paragraphStyleConsole != null)
        {
            paragraphStyleConsole.setRichStyleChangeListener(styleChangeListener);
        }
    }

    public void close()
    {
        removeConsoles();
    }

    public void invokeToHtmlTest()
    {
        if(styleChangeListener != null)
        {
            styleChangeListener.toHtmlTest();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the container is at least the default panel height, move events return false
        // without reaching ScrollView, so drags do not scroll it; other events and shorter heights
        // are handled normally.
        return event.getAction() == MotionEvent.ACTION_MOVE && getLayoutParams().height >= getResources().getDimensionPixelOffset(R.dimen
                .rich_editor_console_height) ? false : super.onTouchEvent(event);
    }
}
