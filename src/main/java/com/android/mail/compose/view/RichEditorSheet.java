/*
 * Implements a bottom sheet for the compose screen, with a formatting toolbar stacked above a
 * console panel whose height follows the soft keyboard. Keyboard callbacks from
 * SoftKeyBoardListener and a global layout listener keep keyBoardHeight current and resize the
 * console. Toolbar callbacks open a panel, sized either from the keyboard height or a default
 * height, and slide the sheet up with an animator. savedKeyBoardHeight remembers the last nonzero
 * keyboard height; saveConsoleHeight writes it to preferences and the constructor reads it back.
 * Several methods cast the context to EmailComposeActivity, so the sheet must be created with that
 * activity as its context.
 */
package com.android.mail.compose.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.android.mail.compose.data.FontStyle;
import com.android.mail.compose.data.ParaStyle;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.app.InputControl;
import com.vivo.email.app.OsProperties;
import com.vivo.email.app.WindowHelper;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.SoftKeyBoardListener;
import com.vivo.email.view.RichEditorScrollView;
import com.vivo.email.widget.EmailTipsPopupWindowManager;

/**
 * Email editing area.
 * Ui consists of toolbar and console of rich editor.
 */
public class RichEditorSheet extends LinearLayout {
    /**
     * Used for the quick 200 ms open in startOpenAnimation.
     */
    public static final PathInterpolator decelerateInterpolator =
            new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);
    public static final PathInterpolator accelerateInterpolator =
            new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f);

    /**
     * Console panel below the toolbar. Its openPanelParams.height is the panel height that
     * startOpenAnimation slides from.
     */
    private RichEditorConsole console;
    private RichEditorToolbar toolbar;
    /**
     * Held in a field so the toolbar's callback stays reachable for as long as the sheet lives.
     */
    private RichEditorToolbar.RichEditorToolbarCallBack toolbarCallBack;
    private Context context;
    private SoftKeyBoardListener keyBoardListener;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyBoardChangeListener;
    private ScreenStateReceiver screenStateReceiver;
    private FontStyle fontStyle;
    private ParaStyle paraStyle;
    private IRichStyleChangeListener richStyleChangeListener;

    /**
     * Last known keyboard height in pixels. 0 means the keyboard is hidden. beforeKeyBoardHide may
     * overwrite it with the default console height while a panel stays open.
     */
    private int keyBoardHeight;
    /**
     * Both animators are reused for every animation. onDetachedFromWindow cancels them and sets
     * them to null.
     */
    private ValueAnimator openAnimator = ValueAnimator.ofFloat(0, 1);
    private ValueAnimator closeAnimator = ValueAnimator.ofFloat(0, 1);
    private final PathInterpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    private final int openDuration = 200;
    private final int closeDuration = 300;
    /**
     * Last nonzero keyboard height. The empty-style console uses it so the panel fills exactly the
     * space the keyboard left.
     */
    private int savedKeyBoardHeight;
    private RichEditorScrollView scrollView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public RichEditorSheet(Context context) {
        this(context, null);
    }

    public RichEditorSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyBoardHeight = 0;
        // Starts from the resource default and is replaced by the persisted value only when that
        // value is nonzero. A stored 0 therefore means nothing was saved yet.
        savedKeyBoardHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_sheet_keyboard_height);
        this.context = context;
        if (VivoPreferences.getInstance(context).getRichEditorKeyBoardHeight() != 0) {
            savedKeyBoardHeight = VivoPreferences.getInstance(this.context).getRichEditorKeyBoardHeight();
        }
        initView();
    }

    private void initView() {
        setBackgroundColor(context.getColor(R.color.rich_editor_sheet_bg_color));
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // initFontStyle must run before initConsole, which hands fontStyle to the console. The
        // toolbar is added before the console, so it sits on top in this vertical layout.
        initFontStyle();
        initSoftKeyBoardListener();
        initToolbar();
        initConsole();
        initElevation();

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skipped in multi-window or the blocked custom window state, where panels use the
                // default height instead.
                if (!canShowConsole()) {
                    return;
                }
                if (keyBoardListener != null) {
                    int latestKeyBoardHeight = keyBoardListener.getKeyBoardHeight();
                    // Resyncs only when the keyboard reports a real height that differs from the
                    // stored one. With 800 stored and 850 reported, keyBoardHeight becomes 850 and
                    // the console becomes 850. With 0 stored (keyboard hidden), keyBoardHeight
                    // stays 0 but the console is still resized to 850.
                    if (latestKeyBoardHeight != 0 && keyBoardHeight != latestKeyBoardHeight) {
                        if (keyBoardHeight > 0) {
                            keyBoardHeight = latestKeyBoardHeight;
                        }
                        EmailLog.i("EmailRichEditor-RichEditorSheet", "onGlobalLayout: latestKeyBoardHeight = " + latestKeyBoardHeight);
                        setConsoleHeight(latestKeyBoardHeight);
                    }
                }
            }
        };
        // Removed again in onDetachedFromWindow so the detached view is not called back.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Only created here; registration happens in onAttachedToWindow.
        screenStateReceiver = new ScreenStateReceiver();
    }

    public void setScrollView(RichEditorScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void initFontStyle() {
        fontStyle = new FontStyle();
        fontStyle.fontSize = FontSizeSelectView.getDefFontSize();
        fontStyle.fontColor = FontColorSelectView.getDefColor();
    }

    public void initSoftKeyBoardListener() {
        keyBoardListener = new SoftKeyBoardListener();
        keyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The height is recorded even when the console cannot be shown, so later checks
                // still see the keyboard as visible.
                EmailLog.i("EmailRichEditor-RichEditorSheet", "keyBoardShow: height = " + height);
                if (scrollView != null) {
                    scrollView.setKeyBoardShown(true);
                }
                keyBoardHeight = height;
                if (!canShowConsole()) {
                    return;
                }
                console.showPlaceholder();
                toolbar.onKeyBoardShow();
            }

            @Override
            public void keyBoardHide(int height) {
                EmailLog.i("EmailRichEditor-RichEditorSheet", "keyBoardHide: height = " + height);
                // A hide is expected to report height 0. A nonzero value is only logged, and the
                // stored height is cleared regardless.
                if (height != 0) {
                    EmailLog.e("EmailRichEditor-RichEditorSheet", "Fail to update keyboardHeight.");
                }
                keyBoardHeight = 0;
            }

            @Override
            public void beforeKeyBoardShow() {
                EmailLog.i("EmailRichEditor-RichEditorSheet", "beforeKeyBoardShow: mKeyBoardHeight = " + keyBoardHeight);
                if (!canShowConsole()) {
                    return;
                }
                // Prepares the toolbar only for a show that starts from a fully hidden state: no
                // keyboard height recorded and no panel open.
                if (toolbar != null && keyBoardHeight == 0 && !console.isConsoleOpen()) {
                    toolbar.onBeforeKeyBoardShow();
                }
            }

            @Override
            public void beforeKeyBoardHide(int height) {
                EmailTipsPopupWindowManager.getInstance().dismiss();
                EmailLog.i("EmailRichEditor-RichEditorSheet", "beforeKeyBoardHide height = " + height);
                // Captures the height before it is changed below, so the empty-style console can
                // later reopen at the keyboard's size.
                if (keyBoardHeight != 0) {
                    savedKeyBoardHeight = keyBoardHeight;
                }
                if (!canShowConsole()) {
                    return;
                }
                // While a panel is open, it shrinks from keyboard height to the default height so
                // it stays visible after the keyboard leaves. keyBoardHeight is set to match, so
                // later checks still treat the sheet as expanded.
                if (keyBoardHeight != getDefaultConsoleHeight() && console.isConsoleOpen()) {
                    setConsoleHeight(getDefaultConsoleHeight());
                    keyBoardHeight = getDefaultConsoleHeight();
                }
                // Without a toolbar selection, nothing should stay on screen, so the console
                // collapses to 0. This also overrides the default height set just above.
                if (toolbar != null && !toolbar.hasSelection()) {
                    setConsoleHeight(0);
                }
            }
        };
        keyBoardListener.setOnSoftKeyBoardChangeListener(keyBoardChangeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Paired with the unregisterReceiver call in onDetachedFromWindow.
        TargetSdkAdapter.registerReceiver(context, screenStateReceiver, intentFilter, 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases everything registered or started by this view, so nothing keeps calling into it
        // after it leaves the window.
        if (keyBoardListener != null) {
            keyBoardListener.release();
            keyBoardListener = null;
        }

        if (openAnimator != null) {
            openAnimator.cancel();
            openAnimator = null;
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
            closeAnimator = null;
        }
        if (screenStateReceiver != null) {
            context.unregisterReceiver(screenStateReceiver);
        }
        if (globalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    private void initElevation() {
        setElevation(DensityUtilKt.dp2px(context, 22));
        // setOutlineSpotShadowColor exists only from API 28, so older devices keep the default
        // shadow color.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            setOutlineSpotShadowColor(context.getColor(R.color.rich_editor_sheet_shadow_color));
        }
    }

    /**
     * Slides the sheet up by animating translationY from the full panel height to 0. A quick open
     * takes 200 ms with deceleration; otherwise it takes 300 ms with an ease curve. With a 600 px
     * panel at fraction 0.5, the translation is 600 × (1 − 0.5) = 300 px.
     */
    private void startOpenAnimation(boolean quickly) {
        EmailLog.d("EmailRichEditor-RichEditorSheet", "startOpenAnimation: mKeyBoardHeight = " + keyBoardHeight);
        if (quickly) {
            openAnimator.setInterpolator(decelerateInterpolator);
            openAnimator.setDuration(200);
        } else {
            openAnimator.setInterpolator(easeInterpolator);
            openAnimator.setDuration(300);
        }
        // The animator is shared, so old update listeners are removed first; otherwise each open
        // would stack one more listener.
        openAnimator.removeAllUpdateListeners();
        openAnimator.addUpdateListener(animation -> {
            final float fraction = (float) animation.getAnimatedValue();
            setTranslationY(console.openPanelParams.height * (1 - fraction));
        });
        openAnimator.start();
    }

    private void initToolbar() {
        toolbar = new RichEditorToolbar(context);
        toolbarCallBack = new RichEditorToolbar.RichEditorToolbarCallBack() {
            @Override
            public void openEmptyStyleConsole() {
                // Posted so it runs after pending layout. The panel takes the saved keyboard
                // height so it lines up with where the keyboard was.
                console.post(() -> {
                    console.openPanelParams.height = savedKeyBoardHeight;
                    console.showPlaceholder();
                    EmailLog.i("EmailRichEditor-RichEditorSheet", "openEmptyStyleConsole, height = " + savedKeyBoardHeight);
                    startOpenAnimation(true);
                });
            }

            @Override
            public void openFontStyleConsole() {
                console.post(() -> {
                    EmailLog.i("EmailRichEditor-RichEditorSheet", "openFontStyleConsole: height = " + keyBoardHeight + ", isExpanded = " + console.isConsoleOpen());
                    // The open state is read before the panel changes, because the slide animation
                    // should run only when the panel was closed.
                    boolean consoleOpened = console.isConsoleOpen();
                    // In multi-window there is no keyboard height to borrow, so the default height
                    // is always used.
                    if (!canShowConsole()) {
                        console.openPanelParams.height = getDefaultConsoleHeight();
                        console.openFontStyleConsole();
                        if (!consoleOpened) {
                            startOpenAnimation(false);
                        }
                        return;
                    }
                    // With the keyboard up or a panel already open, the height is already right,
                    // so only the panel content is switched.
                    if (keyBoardHeight != 0 || consoleOpened) {
                        console.openFontStyleConsole();
                        return;
                    }
                    // The panel opens from a fully hidden state, so it gets the default height and
                    // slides in.
                    console.openPanelParams.height = getDefaultConsoleHeight();
                    console.openFontStyleConsole();
                    startOpenAnimation(false);
                });
            }

            @Override
            public void openParagraphStyleConsole() {
                // Follows the same three branches as openFontStyleConsole, for the paragraph
                // panel.
                console.post(() -> {
                    EmailLog.i("EmailRichEditor-RichEditorSheet", "openParagraphStyleConsole: height = " + keyBoardHeight + ", isExpanded = " + console.isConsoleOpen());
                    boolean consoleOpened = console.isConsoleOpen();
                    if (!canShowConsole()) {
                        console.openPanelParams.height = getDefaultConsoleHeight();
                        console.openParagraphStyleConsole();
                        if (!consoleOpened) {
                            startOpenAnimation(false);
                        }
                        return;
                    }
                    if (keyBoardHeight != 0 || consoleOpened) {
                        console.openParagraphStyleConsole();
                        return;
                    }
                    console.openPanelParams.height = getDefaultConsoleHeight();
                    console.openParagraphStyleConsole();
                    startOpenAnimation(false);
                });
            }

            @Override
            public void openAttachmentSelectConsole() {
                // Follows the same three branches as openFontStyleConsole, for the attachment
                // panel.
                console.post(() -> {
                    EmailLog.i("EmailRichEditor-RichEditorSheet", "openAttachmentSelectConsole: height = " + keyBoardHeight + ", isExpanded = " + console.isConsoleOpen());
                    boolean consoleOpened = console.isConsoleOpen();
                    if (!canShowConsole()) {
                        console.openPanelParams.height = getDefaultConsoleHeight();
                        console.openAttachmentSelectConsole();
                        if (!consoleOpened) {
                            startOpenAnimation(false);
                        }
                        return;
                    }
                    if (keyBoardHeight != 0 || consoleOpened) {
                        console.openAttachmentSelectConsole();
                        return;
                    }
                    console.openPanelParams.height = getDefaultConsoleHeight();
                    console.openAttachmentSelectConsole();
                    startOpenAnimation(false);
                });
            }

            @Override
            public void openEmbeddedPictureConsole() {
                EmailLog.i("EmailRichEditor-RichEditorSheet", "openEmbeddedPictureConsole: height = " + keyBoardHeight + ", isExpanded = " + console.isConsoleOpen());
                // The listener is told about the image insert first; the code after it only clears
                // the sheet out of the way.
                if (richStyleChangeListener != null) {
                    richStyleChangeListener.onInsertImage();
                }

                if (!canShowConsole()) {
                    setConsoleHeight(0);
                    return;
                }

                // If the keyboard is up, the toolbar is enabled, the keyboard is hidden and the
                // console is collapsed. Otherwise an open panel is simply collapsed.
                if (keyBoardHeight != 0) {
                    toolbar.isToolbarEnabled = true;
                    InputControl.hideSoftInput((EmailComposeActivity) context);
                    setConsoleHeight(0);
                } else if (console.isConsoleOpen()) {
                    setConsoleHeight(0);
                }
            }

            @Override
            public void openEmbeddedInviteInfoConsole() {
                // Clears the keyboard or open panel the same way as the picture case, but without
                // the canShowConsole check. richStyleChangeListener is called without a null
                // check, so it must be set before this can run.
                if (keyBoardHeight != 0) {
                    toolbar.isToolbarEnabled = true;
                    InputControl.hideSoftInput((EmailComposeActivity) context);
                    setConsoleHeight(0);
                } else if (console.isConsoleOpen()) {
                    setConsoleHeight(0);
                }
                richStyleChangeListener.onAddInvite();
            }

            @Override
            public void closeAllConsole() {
                // Clears the toolbar selection. In multi-window the console collapses directly;
                // otherwise the keyboard is shown again on the focused view and takes the panel's
                // place.
                toolbar.setSelectedView(null);
                if (!canShowConsole()) {
                    setConsoleHeight(0);
                    return;
                }
                if (context instanceof EmailComposeActivity) {
                    InputControl.showSoftInput(((EmailComposeActivity)context).getCurrentFocus());
                }
            }

            @Override
            public void invokeToHtmlTest() {
                if (console != null) {
                    console.invokeToHtmlTest();
                }
            }
        };

        toolbar.setRichEditorToolbarCallBack(toolbarCallBack);
        // The toolbar has a fixed height from resources; the console below it wraps its content.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.rich_editor_tools_bar_height));
        addView(toolbar, layoutParams);
    }

    private void initConsole() {
        console = new RichEditorConsole(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(console, layoutParams);
        // Gives the console the default font size and color built in initFontStyle.
        console.updateFontStyle(fontStyle);
    }

    /**
     * Stores the style and pushes it to the console, so the font panel reflects the current
     * selection.
     */
    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
        if (console != null) {
            console.updateFontStyle(fontStyle);
        }
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener richStyleChangeListener) {
        this.richStyleChangeListener = richStyleChangeListener;
        if (console != null) {
            console.setRichStyleChangeListener(richStyleChangeListener);
        }
    }

    /**
     * Stores the paragraph style and forwards it to the console in the same way as setFontStyle.
     */
    public void setParaStyle(ParaStyle paraStyle) {
        this.paraStyle = paraStyle;
        if (console != null) {
            console.updateParaStyle(paraStyle);
        }
    }

    /**
     * This method is only used to update the console height.
     * Far away from the logic of selecting panel.
     */
    public void setConsoleHeight(int height) {
        if (console != null) {
            console.updateRichEditorHeight(height);
        }
    }

    /**
     * Persists the last keyboard height, so the next sheet's constructor starts from it, then
     * closes the console.
     */
    public void saveConsoleHeight() {
        VivoPreferences.getInstance(context).setRichEditorKeyBoardHeight(savedKeyBoardHeight);
        if (console != null) {
            console.close();
        }
    }

    public RichEditorToolbar getToolbar() {
        return toolbar;
    }

    /**
     * The font and paragraph buttons are enabled only while the rich editor has focus.
     */
    public void setRichFocusChange(boolean hasFocus) {
        if (toolbar != null) {
            toolbar.setFontStyleEnabled(hasFocus);
            toolbar.setParagraphEnabled(hasFocus);
        }
    }

    /**
     * Returns null when there is no toolbar; otherwise returns the toolbar's last selected view.
     */
    public View getRestoreToolbarView() {
        if (toolbar == null) {
            return null;
        }
        return toolbar.lastSelectedView;
    }

    public void handleBackPressed() {
        // Acts only when a toolbar item is selected; otherwise the call does nothing.
        if (toolbar != null && toolbar.hasSelection()) {
            toolbar.notifySelectionCleared();
            EmailLog.i("EmailRichEditor-RichEditorSheet", "onBackPressed");
        }
    }

    public void hideConsole() {
        // Runs when a panel is open or a keyboard height is recorded. It zeroes both, clears the
        // toolbar selection and requests a layout so the sheet shrinks to just the toolbar.
        if ((console != null && console.isConsoleOpen()) || keyBoardHeight > 0) {
            setConsoleHeight(0);
            toolbar.setSelectedView(null);
            keyBoardHeight = 0;
            requestLayout();
        }
    }

    /**
     * Just Collapse console.
     */
    public void collapseConsole() {
        // Runs only when the console reports itself not open. It then zeroes the console height
        // and keyBoardHeight and requests a layout.
        if ((console != null && !console.isConsoleOpen())) {
            setConsoleHeight(0);
            keyBoardHeight = 0;
            requestLayout();
        }
    }

    public void setRichEditorIsLeft(boolean isLeft) {

        if (toolbar != null) {
            toolbar.setToolbarIsLeft(isLeft);
        }
    }

    /**
     * Returns false when the custom window mode reports state code 8, or, without that mode, when
     * the activity is in multi-window mode. In those cases callers size panels with
     * getDefaultConsoleHeight instead of the keyboard.
     */
    private boolean canShowConsole() {
        if (OsProperties.hasCustomWindowMode((EmailComposeActivity) context)) {
            if (WindowHelper.getWindowStateCode(context) == 8) {
                return false;
            }
        } else {
            if (((EmailComposeActivity) context).isInMultiWindowMode()) {
                return false;
            }
        }
        return true;
    }

    public boolean isConsoleExpanded() {
        return console != null && console.isConsoleOpen();
    }

    /**
     * Chooses the panel height. Custom window mode and full screen both use the full console
     * height; split screen uses the smaller half-screen height.
     */
    private int getDefaultConsoleHeight() {
        if (OsProperties.hasCustomWindowMode((EmailComposeActivity) context)) {
            int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height);
            EmailLog.d("EmailRichEditor-RichEditorSheet", "getDefaultConsoleHeight = " + defaultHeight);
            return defaultHeight;
        }

        if (WindowHelper.INSTANCE.isInSplitScreen((EmailComposeActivity) context)) {
            int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_half_screen_height);
            EmailLog.d("EmailRichEditor-RichEditorSheet", "getDefaultConsoleHeight = " + defaultHeight);
            return defaultHeight;
        }

        int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height);
        EmailLog.d("EmailRichEditor-RichEditorSheet", "getDefaultConsoleHeight = " + defaultHeight);
        return defaultHeight;
    }

    /**
     * Registered while the sheet is attached. Screen-on is only logged; screen-off collapses the
     * console.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                EmailLog.d("EmailRichEditor-RichEditorSheet", "SCREEN ON - onResume");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                EmailLog.d("EmailRichEditor-RichEditorSheet", "SCREEN OFF - onPause");
                collapseConsole();
            }
        }
    }

}
