/*
 * Builds the rich-text editing sheet at the bottom of the compose screen, a vertical stack of an
 * optional divider, a RichEditorToolbar and a RichEditorConsole, and keeps the console's height in
 * step with the soft keyboard. Keyboard events come from SoftKeyBoardListener into the nested
 * SheetKeyboardChangeListener and a global-layout listener. These record the live keyboard height
 * in mKeyBoardHeight, keep the last non-zero one in mSavedKeyboardHeight, and resize the console
 * through setConsoleHeight. Toolbar taps return through the callback built in addToolbar, which
 * picks a console panel and, when the console is closed, slides the sheet up with
 * startOpenAnimation. Listeners, animators and the screen-state receiver are set up on attach and
 * released on detach, and turning the screen off closes the AI panel and collapses an empty
 * console.
 */
package com.vivo.email.ui.compose.rich.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Insets;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.LauncherTaskbarListener;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.ui.compose.rich.data.ParaStyle;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.InputManager;
import com.vivo.email.utils.SoftKeyBoardListener;

import java.lang.ref.WeakReference;

/**
 * 提供富文本编辑器的完整功能区域，包括编辑面板和控制面板
 * 包含可选的分割线、控制面板和样式工具栏
 */
public class RichEditorSheet extends LinearLayout {
    /**
     * DECELERATE_INTERPOLATOR eases the fast 200 ms open that startOpenAnimation uses when
     * isImmediate is true.
     */
    public static final PathInterpolator DECELERATE_INTERPOLATOR = new PathInterpolator(0f, 0f, 0.2f, 1f);
    public static final PathInterpolator ACCELERATE_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 1f, 1f);
    private static final String TAG = "EmailRichEditor-RichEditorSheet";
    private Context context;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private RichEditorConsole mConsole;
    private RichEditorToolbar.RichEditorToolbarCallBack mToolbarCallBack;
    private RichEditorToolbar mToolbar;
    /**
     * Easing for the slower 300 ms open used when isImmediate is false.
     */
    private final PathInterpolator openInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private FontStyle fontStyle;
    private ParaStyle paraStyle;
    /**
     * Both durations are in milliseconds and are handed straight to showAnimator.setDuration.
     */
    private final int fastDuration = 200;
    private final int slowDuration = 300;
    private ScreenStateReceiver screenStateReceiver;
    private SoftKeyBoardListener softKeyBoardListener;
    private SheetKeyboardChangeListener keyboardChangeListener;
    /**
     * Last keyboard height reported by the keyboard callbacks, 0 while the keyboard is hidden; the
     * open*Console methods only animate a fresh open when it is 0.
     */
    private int mKeyBoardHeight = 0;
    /**
     * Screen Y of the sheet, captured in onKeyboardShowing when the docked side is 4, and compared
     * later in updateSheetPosition.
     */
    private int sheetTopY = 0;
    /**
     * Height used to open the console while the keyboard is down: it starts from a dimension, is
     * replaced by a stored non-zero preference, is updated whenever the keyboard hides with a
     * known height, and is written back by saveKeyboardHeight.
     */
    private int mSavedKeyboardHeight = 0;
    /**
     * Stays -1 until setCurrentDockedSide is called; the code only compares it with 4 and 2.
     */
    private int dockedSide = -1;
    private ResponsiveState responsiveState;
    /**
     * When false, isSheetAvailable returns false and collapses a console that shows no panel.
     */
    private boolean sheetEnabled = true;
    private IRichStyleChangeListener mStyleChangeListener;
    private RichEditorScrollView scrollView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public RichEditorSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showAnimator = ValueAnimator.ofFloat(0f, 1f);
        this.hideAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The default comes from a dimension and is overridden below only if a height was stored
        // earlier.
        mSavedKeyboardHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_sheet_keyboard_height);
        // The context must be assigned before init runs, because init uses it for colors,
        // preferences and every child view.
        this.context = context;

        // A stored value of 0 means nothing was saved, so the dimension default is kept.
        if (VivoPreferences.getInstance(context).getRichEditorSheetKeyboardHeight() != 0) {
            mSavedKeyboardHeight = VivoPreferences.getInstance(context).getRichEditorSheetKeyboardHeight();
        }
        init();
    }

    /**
     * On API 30 and later, sets the bottom padding to the navigation-bar inset so the console sits
     * above that bar, keeps the other paddings, and passes the insets on unchanged.
     */
    private WindowInsets applyWindowInsets(View view, WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            int navigationBarHeight = navInsets.bottom;
            setPadding(getPaddingStart(), getPaddingTop(), getPaddingEnd(), navigationBarHeight);
        }
        return insets;
    }

    /**
     * 根据动画进度更新平移
     */
    private void updateTranslation(ValueAnimator animator) {
        // Maps progress 0..1 to an offset from the full panel height down to 0; with height 600
        // and progress 0.25 the sheet is shifted 600 * 0.75 = 450 px down.
        float progress = (float) animator.getAnimatedValue();
        float translation = mConsole.openPanelParams.height * (1 - progress);
        setTranslationY(translation);
    }

    /**
     * 设置阴影效果
     */
    private void setupElevation() {
        // A 22 dp elevation is converted to pixels for this display.
        float elevation = DensityUtilKt.dpToPx(context, 22f);
        setElevation(elevation);

        // 设置阴影颜色（仅在 API 28+ 上生效）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineSpotShadowColor(context.getColor(R.color.rich_editor_sheet_shadow_color));
        }
    }

    /**
     * 展开编辑面板
     * @param isImmediate 是否使用快速动画
     */
    private void startOpenAnimation(boolean isImmediate) {
        EmailLog.e(TAG,"startOpenAnimation: mKeyBoardHeight = " + mKeyBoardHeight);
        // true gives the 200 ms decelerate curve and false the 300 ms openInterpolator; both run
        // progress from 0 to 1, so the sheet starts a full panel height low and slides up to rest.
        if (isImmediate) {
            showAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
            showAnimator.setDuration(fastDuration);
        } else {
            showAnimator.setInterpolator(openInterpolator);
            showAnimator.setDuration(slowDuration);
        }

        // The listener of an earlier open is removed, so each run calls updateTranslation once.
        showAnimator.removeAllUpdateListeners();
        showAnimator.addUpdateListener(animation -> updateTranslation(animation));

        showAnimator.start();
    }

    private int getCurrentDockedSide() {
        return dockedSide;
    }

    /**
     * Index 1 of getLocationOnScreen is the absolute Y of the sheet's top edge.
     */
    private int getCurrentSheetTopY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 静态内部类 实现OnSoftKeyBoardChangeListener接口
     */
    private static class SheetKeyboardChangeListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        private WeakReference<RichEditorSheet> sheetRef;
        private boolean isTablet = false;

        public SheetKeyboardChangeListener(RichEditorSheet sheet) {
            sheetRef = new WeakReference<>(sheet);
            // Read once per listener; it decides whether the navigation-bar height is subtracted
            // in onKeyboardShown.
            isTablet = OsProperties.isTabletDevice();

        }

        private static void updateSheetPosition(RichEditorSheet sheet) {
            if (Math.abs(sheet.sheetTopY - sheet.getCurrentSheetTopY()) > 0) {
                // Shrinks the console by how far the sheet moved since onKeyboardShowing; with a
                // saved height of 800 and a move of 300 px the console becomes 800 - 300 = 500.
                int consoleHeight = sheet.mSavedKeyboardHeight - Math.abs(sheet.sheetTopY - sheet.getCurrentSheetTopY());
                sheet.setConsoleHeight(consoleHeight);
            }
        }

        @Override
        public void onKeyboardShowing() {
            if (sheetRef == null) return;
            RichEditorSheet sheet = sheetRef.get();
            if (sheet == null) return;
            try {

                // The top is captured before the keyboard shifts the layout, so onKeyboardShown
                // can measure the movement.
                if (sheet.getCurrentDockedSide() == 4) {
                    sheet.sheetTopY = sheet.getCurrentSheetTopY();
                }
                EmailLog.debug(TAG,"beforeKeyBoardShow: mKeyBoardHeight = " + sheet.mKeyBoardHeight);
                if (!sheet.isSheetAvailable()) {
                    return;
                }
                //控制台面板未展开且键盘高度为 0 时通知工具栏
                if (sheet.mToolbar != null && sheet.mKeyBoardHeight == 0 && !sheet.mConsole.hasPanelShown()) {
                    sheet.mToolbar.notifyDismissed();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onKeyboardHiding(int height) {
            EmailLog.debug(TAG,"beforeKeyBoardHide height = " + height);
            if (sheetRef == null) return;
            RichEditorSheet sheet = sheetRef.get();
            if (sheet == null) return;
            try {
                // 基础高度调整

                if (sheet.getCurrentDockedSide() == 4 || sheet.getCurrentDockedSide() == 2) {
                    sheet.setConsoleHeight(0);
                }
                //记录键盘高度
                if (sheet.mKeyBoardHeight != 0) {
                    sheet.mSavedKeyboardHeight = sheet.mKeyBoardHeight;
                }
                // The availability check comes after saving, so the height is recorded even while
                // the sheet is unavailable.
                if (!sheet.isSheetAvailable()) {
                    return;
                }

                // 特殊处理：当键盘高度不匹配且控制台展开时
                if (sheet.mKeyBoardHeight != sheet.getDefaultConsoleHeight() && sheet.mConsole.hasPanelShown()) {
                    // 恢复默认控制台高度
                    sheet.setConsoleHeight(sheet.getDefaultConsoleHeight());
                    sheet.mKeyBoardHeight = sheet.getDefaultConsoleHeight();
                }

                // With no toolbar item selected the console collapses; this runs after the
                // default-height restore above, so in that case the console ends at 0.
                if (sheet.mToolbar != null
                        && !sheet.mToolbar.hasSelectedView()) {
                    sheet.setConsoleHeight(0);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onKeyboardHidden(int height) {
            EmailLog.debug(TAG,"keyBoardHide: height = " + height);
            // A hidden keyboard is expected to report 0; any other value is only logged.
            if (height != 0) {
                EmailLog.i(TAG, "Fail to update keyboardHeight.");
            }
            if (sheetRef == null) return;
            RichEditorSheet sheet = sheetRef.get();
            if (sheet == null) return;
            // Zero marks the keyboard as down, which the open*Console methods read to decide
            // whether to animate the sheet open.
            sheet.mKeyBoardHeight = 0;
        }

        @Override
        public void onKeyboardShown(int height) {
            EmailLog.debug(TAG,"keyBoardShow: height = " + height);
            if (sheetRef == null) return;
            RichEditorSheet sheet = sheetRef.get();
            if (sheet == null) return;

            try {
                if (sheet.getCurrentDockedSide() == 4) {
                    // Posted so updateSheetPosition reads the screen position after the pending
                    // layout pass has moved the sheet.
                    sheet.post(() -> updateSheetPosition(sheet));
                } else if (sheet.getCurrentDockedSide() == 2) {
                    // For docked side 2 the console grows only when the keyboard overflows the
                    // space left; with a bottom height of 1000, a status bar of 80, a keyboard of
                    // 1000 and, on a phone, a navigation bar of 40, the space is 1000 - 80 - 1000
                    // - 40 = -120, so the console is set to 120.
                    int windowBottomHeight = sheet.getWindowBottomHeight();
                    int statusBarHeight = SpaceSystemHelper.instance.getStatusBarHeight();
                    int windowBottomHeightRemoveStatusBarHeight = windowBottomHeight - statusBarHeight;
                    if (windowBottomHeightRemoveStatusBarHeight > 0) {
                        int remainingSpace = windowBottomHeightRemoveStatusBarHeight - height;
                        if (!isTablet) {
                            int navBarHeight = SpaceSystemHelper.instance.getNavigationBarHeight();
                            remainingSpace = remainingSpace - navBarHeight;
                        }
                        if (remainingSpace < 0) {
                            sheet.setConsoleHeight(Math.abs(remainingSpace));
                        }
                    }
                }
                if (sheet.scrollView != null) {
                    sheet.scrollView.setKeyboardShown(true);
                }
                // Recorded before the availability check so the global-layout listener and the
                // toolbar taps see the new height even when the sheet is unavailable.
                sheet.mKeyBoardHeight = height;

                if (!sheet.isSheetAvailable()) {
                    return;
                }
                sheet.mConsole.showPlaceholder();
                sheet.mToolbar.notifyPictureClicked();
                //触发AIWriterTips显示
                sheet.mToolbar.showDrariTiaTips();

            } catch (Exception ignore) {

            }

        }
    }

    /**
     * 初始化字体样式
     */
    private void initFontStyle() {
        // The default size and color come from the selector views, so the console starts in step
        // with them.
        fontStyle = new FontStyle();
        fontStyle.fontSize = FontSizeSelectView.getDefFontSize();
        fontStyle.color = FontColorSelectView.getDefColor();
    }

    /**
     * 设置窗口插图监听器，处理导航栏的边距
     */
    private void setupWindowInsets() {
        responsiveState = ResponsiveCalculate.calculateContextState(context);
        // The listener forwards every inset dispatch to applyWindowInsets.
        setOnApplyWindowInsetsListener((view, insets) -> applyWindowInsets(view, insets));
    }

    /**
     * 初始化富文本编辑底部栏，包括：上工具栏+下控制台
     */
    private void init() {
        // Children are added in the order divider, toolbar, console, so they stack top to bottom;
        // fontStyle is built before addConsole because addConsole passes it to the console.
        setBackgroundColor(context.getColor(R.color.rich_editor_sheet_bg_color));
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(params);

        //设置导航栏边距
        setupWindowInsets();
        //设置默认字体样式
        initFontStyle();
        //添加键盘监听
        setupKeyboardListener();
        //添加分割线
        if (OsProperties.isOs15OrLater()) {
            addDivider();
        }
        //添加工具栏
        addToolbar();
        //添加控制台
        addConsole();
        // 设置阴影效果
        setupElevation();

        // Re-reads the keyboard height on every layout pass and resizes the console when it
        // differs from mKeyBoardHeight; with a reading of 900 and a taskbar of 60 shown for other
        // apps, the console becomes 900 - 60 = 840.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isSheetAvailable()) {
                    return;
                }
                if (softKeyBoardListener == null) {
                    return;
                }
                int latestKeyBoardHeight = softKeyBoardListener.getKeyboardHeight();
                // Readings of 0 are ignored, so a layout pass never collapses the console here.
                if (latestKeyBoardHeight != 0 && mKeyBoardHeight != latestKeyBoardHeight) {
                    // A zero mKeyBoardHeight is left as it is, so only the keyboard callbacks move
                    // it off zero; the console is resized either way.
                    if (mKeyBoardHeight > 0) {
                        mKeyBoardHeight = latestKeyBoardHeight;
                    }
                    EmailLog.debug(TAG, "onGlobalLayout: latestKeyBoardHeight = " + latestKeyBoardHeight);
                    if (LauncherTaskbarListener.getInstance().isTaskbarShownForOthers()) {
                        setConsoleHeight(latestKeyBoardHeight - LauncherTaskbarListener.getInstance().getTaskbarHeight(context));
                    } else {
                        setConsoleHeight(latestKeyBoardHeight);
                    }
                }
            }
        };

        if (getViewTreeObserver() != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // Created here and registered each time the view is attached.
        screenStateReceiver = new ScreenStateReceiver();
    }

    /**
     * Returns false when the sheet is disabled, first collapsing a console that shows no panel;
     * otherwise it returns WindowHelper's multi-window-layout result. The context is cast, so it
     * must be an EmailComposeActivity, and callers treat false as a cue to use the default console
     * height instead of the keyboard height.
     */
    private boolean isSheetAvailable() {
        if (!sheetEnabled) {
            if (mConsole != null && !mConsole.hasPanelShown()) {
                setConsoleHeight(0);
            }
            return false;
        }
        return WindowHelper.isInMultiWindowLayout((EmailComposeActivity) context);
    }

    /**
     * 添加工具栏并设置其回调
     */
    private void addToolbar() {
        mToolbar = new RichEditorToolbar(context);
        // The open*Console handlers are posted to mConsole, so they run after the current event
        // has finished on the UI thread.
        mToolbarCallBack = new RichEditorToolbar.RichEditorToolbarCallBack() {
            @Override
            public void onPassageClicked() {
                mConsole.post(() -> openParagraphStyleConsole());
            }
            @Override
            public void onAttachmentClicked() {
                mConsole.post(() -> openAttachmentSelectConsole());

            }
            @Override
            public void onAttachmentDeselected() {
                // Clears the toolbar selection, then either collapses the console or, when
                // available, brings the keyboard back for the focused view.
                mToolbar.selectView(null);
                if (!isSheetAvailable()) {
                    setConsoleHeight(0);
                } else if (context instanceof EmailComposeActivity) {
                    InputControl.showSoftInput(((EmailComposeActivity) context).getCurrentFocus());
                }
            }

            @Override
            public void onFontStyleClicked() {
                mConsole.post(() -> openFontStyleConsole());
            }

            @Override
            public void onDebugClicked() {
                if (mConsole != null) {
                    mConsole.triggerToHtmlTest();
                }
            }

            @Override
            public void onInvitationClicked() {
                // With the keyboard up, the toolbar flag is set before the input is hidden and the
                // console collapses; with it down, only an open panel collapses. The style
                // listener is called without a null check, so setRichStyleChangeListener has to
                // have run first.
                if (mKeyBoardHeight != 0) {
                    mToolbar.keyboardHiddenByToolbar = true;
                    EmailComposeActivity activity = (EmailComposeActivity) context;
                    InputControl.hideSoftInput(activity);
                    setConsoleHeight(0);
                } else if (mConsole.hasPanelShown()) {
                    setConsoleHeight(0);
                }
                mStyleChangeListener.onAddInvite();
            }

            @Override
            public void onToolbarDismissed() {
                mConsole.post(() -> openEmptyStyleConsole());
            }

            @Override
            public void onDrariTiaClicked() {
                EmailLog.debug(TAG,"openDrariTiaConsole: height = " + mKeyBoardHeight + ", isExpanded = " + mConsole.hasPanelShown());
                if (mStyleChangeListener != null) {
                    mStyleChangeListener.onOpenDrariTiaDialog();
                }
                // When the sheet is unavailable the console collapses, except for docked side 4.
                if (!isSheetAvailable() && getCurrentDockedSide() != 4) {
                    setConsoleHeight(0);
                }
            }

            @Override
            public void onPictureClicked() {
                EmailLog.debug(TAG,"openEmbeddedPictureConsole: height = " + mKeyBoardHeight + ", isExpanded = " + mConsole.hasPanelShown());
                if (mStyleChangeListener != null) {
                    mStyleChangeListener.onInsertImage();
                }
                // An unavailable sheet just collapses; otherwise it follows the same
                // keyboard-or-panel collapse as onInvitationClicked.
                if (!isSheetAvailable()) {
                    setConsoleHeight(0);
                } else {
                    if (mKeyBoardHeight != 0) {
                        mToolbar.keyboardHiddenByToolbar = true;
                        EmailComposeActivity activity = (EmailComposeActivity) context;
                        InputControl.hideSoftInput(activity);
                        setConsoleHeight(0);
                    } else if (mConsole.hasPanelShown()) {
                        setConsoleHeight(0);
                    }
                }
            }

            /**
             * 空状态打开控制台
             */
            private void openEmptyStyleConsole() {
                // Opens at the saved keyboard height minus any taskbar shown for other apps, e.g.
                // 800 - 60 = 740, with a placeholder panel and the fast animation.
                if (LauncherTaskbarListener.getInstance().isTaskbarShownForOthers()) {
                    mConsole.openPanelParams.height = mSavedKeyboardHeight - LauncherTaskbarListener.getInstance().getTaskbarHeight(context);
                } else {
                    mConsole.openPanelParams.height = mSavedKeyboardHeight;
                }
                mConsole.showPlaceholder();
                EmailLog.debug(TAG,"openEmptyStyleConsole, height = " + mSavedKeyboardHeight);
                startOpenAnimation(true);
            }

            /**
             * 打开段落样式面板
             */
            private void openParagraphStyleConsole() {
                EmailLog.debug(TAG,"openParagraphStyleConsole: height = " + mKeyBoardHeight + ", isExpanded = " + mConsole.hasPanelShown());
                // Read before any change so a console that is already open switches panel without
                // replaying the open animation.
                boolean isExpanded = mConsole.hasPanelShown();
                if (!isSheetAvailable()) {
                    mConsole.openPanelParams.height = getDefaultConsoleHeight();
                    mConsole.showParagraphPanel();
                    if (!isExpanded) {
                        startOpenAnimation(false);
                    }
                    return;
                }
                // With the keyboard down and the console closed, the default height is set and the
                // sheet animates open; otherwise the keyboard or the open console already fixes
                // the height, and only the panel changes.
                if (mKeyBoardHeight == 0 && !isExpanded) {
                    mConsole.openPanelParams.height = getDefaultConsoleHeight();
                    mConsole.showParagraphPanel();
                    startOpenAnimation(false);
                } else {
                    mConsole.showParagraphPanel();
                }
            }

            /**
             * 字体点击事件
             */
            private void openFontStyleConsole() {
                EmailLog.debug(TAG,"openFontStyleConsole: height = " + mKeyBoardHeight + ", isExpanded = " + mConsole.hasPanelShown());
                // Same flow as openParagraphStyleConsole, showing the font-style panel.
                boolean isExpanded = mConsole.hasPanelShown();
                if (!isSheetAvailable()) {
                    mConsole.openPanelParams.height = getDefaultConsoleHeight();
                    mConsole.showFontStylePanel();
                    if (!isExpanded) {
                        startOpenAnimation(false);
                    }
                    return;
                }
                if (mKeyBoardHeight == 0 && !isExpanded) {
                    mConsole.openPanelParams.height = getDefaultConsoleHeight();
                    mConsole.showFontStylePanel();
                    startOpenAnimation(false);
                } else {
                    mConsole.showFontStylePanel();
                }
            }

            /**
             * 附件选择
             */
            private void openAttachmentSelectConsole() {
                EmailLog.debug(TAG,"openAttachmentSelectConsole: height = " + mKeyBoardHeight + ", isExpanded = " + mConsole.hasPanelShown());
                // Same flow as openParagraphStyleConsole, showing the attachment panel.
                boolean isExpanded = mConsole.hasPanelShown();
                if (!isSheetAvailable()) {
                    mConsole.openPanelParams.height = getDefaultConsoleHeight();
                    mConsole.showAttachmentPanel();
                    if (!isExpanded) {
                        startOpenAnimation(false);
                    }
                    return;
                }
                if (mKeyBoardHeight == 0 && !isExpanded) {
                    mConsole.openPanelParams.height = getDefaultConsoleHeight();
                    mConsole.showAttachmentPanel();
                    startOpenAnimation(false);
                } else {
                    mConsole.showAttachmentPanel();
                }
            }
        };
        mToolbar.setRichEditorToolbarCallBack(mToolbarCallBack);
        // The toolbar gets a fixed height from a dimension; the console below wraps its content.
        int toolBarHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_tools_bar_height);
        addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolBarHeight));
    }

    /**
     * 添加控制台
     */
    private void addConsole() {
        mConsole = new RichEditorConsole(context);
        addView(mConsole, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hands the console the default style built by initFontStyle.
        mConsole.setFontStyle(fontStyle);
        if (getCurrentDockedSide() == 4) {
            mConsole.openPanelParams.height = 0;
        }
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        VDivider divider = new VDivider(context);
        addView(divider);
    }

    /**
     * 设置键盘监听，以便在键盘显示或隐藏时调整布局
     */
    public void setupKeyboardListener() {
        // Public and re-run from onAttachedToWindow, because onDetachedFromWindow releases and
        // nulls the listener.
        softKeyBoardListener = new SoftKeyBoardListener();
        keyboardChangeListener = new SheetKeyboardChangeListener(this);
        softKeyBoardListener.setListener(keyboardChangeListener);
    }

    /**
     * 判断控制台是否展开
     * @return 是否展开
     */
    public boolean isConsoleExpanded() {
        if (mConsole != null) {
            return mConsole.hasPanelShown();
        }
        return false;
    }

    /**
     * 处理返回键事件
     */
    public void onBackPressed() {
        // Only acts when a toolbar item is selected; otherwise the back press is left alone.
        if (mToolbar != null && mToolbar.hasSelectedView()) {
            mToolbar.notifyAttachmentDeselected();
            EmailLog.debug(TAG,"onBackPressed");
        }
    }

    /**
     * 保存键盘高度
     */
    public void saveKeyboardHeight() {
        // 保存键盘高度到偏好设置
        VivoPreferences.getInstance(context).setRichEditorSheetKeyboardHeight(mSavedKeyboardHeight);
        if (mConsole != null) {
            // The console is reset after the height has been persisted.
            mConsole.resetPanel();
        }
    }

    /**
     * 重置键盘的状态
     */
    public void resetKeyboardState() {
        // Only when no panel is open: the console collapses and mKeyBoardHeight returns to 0, so
        // the next toolbar tap treats the keyboard as down.
        if (mConsole != null && !mConsole.hasPanelShown()) {
            setConsoleHeight(0);
            mKeyBoardHeight = 0;
            //请求重新布局
            requestLayout();
        }
    }

    /**
     * 设置字体样式
     * @param fontStyle 选定字体样式
     */
    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
        if (mConsole != null) {
            mConsole.setFontStyle(this.fontStyle);
        }
    }

    /**
     * 设置段落样式
     */
    public void setParagraphStyle(ParaStyle paraStyle) {
        this.paraStyle = paraStyle;
        if (mConsole != null) {
            mConsole.setParagraphStyle(paraStyle);
        }
    }

    /**
     * 设置控制台的高度
     * @param height 控制台的目标高度，单位为像素
     */
    public void setConsoleHeight(int height) {
        // Does nothing before addConsole has run; otherwise the console animates to the given
        // height.
        if (mConsole != null) {
            mConsole.animateHeight(height);
        }
    }

    /**
     * 设置编辑面板可用状态
     * @param isEnabled 是否启用功能
     */
    public void setSheetEnabled(boolean isEnabled) {
        // Takes effect on the next isSheetAvailable call and does not resize anything by itself.
        sheetEnabled = isEnabled;
    }

    /**
     * 返回最近选择的视图对象
     */
    public View getRestoreToolbarView() {
        if (mToolbar == null) {
            return null;
        }
        // May be null if nothing has been selected yet.
        return mToolbar.lastSelectedView;
    }

    /**
     * 获取工具栏
     */
    public RichEditorToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 注册屏幕状态广播接收器
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0f, 1f);
        }
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(0f, 1f);
        }
        if (softKeyBoardListener == null) {
            setupKeyboardListener();
        }
        // Removing before adding keeps the listener registered once, even though init already
        // added it to the same observer.
        if (globalLayoutListener != null && getViewTreeObserver() != null) {
            ViewTreeObserver attachObserver = getViewTreeObserver();
            attachObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            attachObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }

        // Only screen on and off are received; the receiver is unregistered in
        // onDetachedFromWindow, so each attach is paired with a detach.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        TargetSdkAdapter.registerReceiverCompat(
                context,
                screenStateReceiver,
                filter,
                2
        );
    }

    /**
     * 在视图从窗口分离时调用，用于清理资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (softKeyBoardListener != null) {
            // The keyboard listener and the animators are released here and recreated in
            // onAttachedToWindow when the sheet is attached again.
            softKeyBoardListener.release();
            softKeyBoardListener = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        // The field stays non-null, so the same receiver instance is registered again on the next
        // attach.
        if (screenStateReceiver != null) {
            context.unregisterReceiver(screenStateReceiver);
        }

        if (globalLayoutListener != null) {
            ViewTreeObserver treeObserver = getViewTreeObserver();
            if (treeObserver != null) {
                treeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    /**
     * 设置当前停靠位置
     * @param currentDockedSide 停靠位置
     */
    public void setCurrentDockedSide(int currentDockedSide) {
        // Only the values 4 and 2 get special handling elsewhere in this class.
        dockedSide =  currentDockedSide;
        EmailLog.e(TAG,"setCurrentDockedSide: " + currentDockedSide);
    }

    /**
     * 设置 RichEditor 相对位置
     */
    public void setRichEditorIsLeft(boolean isLeftShow) {
        if (mToolbar != null) {
            mToolbar.setToolbarIsLeft(isLeftShow);
        }
    }

    /**
     * 工具栏启用/禁用状态变化时通知工具栏
     * @param enable 是否启用按钮
     */
    public void setRichFocusChange(boolean enable) {
        if (mToolbar != null) {
            // The font-style, paragraph and DrariTia buttons are always switched together.
            mToolbar.setFontStyleEnabled(enable);
            mToolbar.setParagraphEnabled(enable);
            mToolbar.setDrariTiaEnabled(enable);
        }
    }

    /**
     * 设置富文本样式变化监听器
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener listener) {
        this.mStyleChangeListener = listener;
        // The same listener is passed to the console so its panels report style changes directly.
        if (mConsole != null) {
            mConsole.setRichStyleChangeListener(listener);
        }
    }

    /**
     * 恢复键盘高度
     */
    public void restoreKeyboardHeight() {
        // Only re-applies a known keyboard height while InputManager reports the input method as
        // on.
        if (mKeyBoardHeight != 0 && InputManager.INSTANCE.isInputMethodStateOn()) {
            setConsoleHeight(mKeyBoardHeight);
        }
    }

    /**
     * 设置 RichEditorScrollView
     */
    public void setScrollView(RichEditorScrollView view) {
        scrollView = view;
    }

    /**
     * 获取默认控制台高度
     * @return int 默认控制台高度
     */
    private int getDefaultConsoleHeight() {
        // Uses the half-screen dimension when the device is not an unfolded foldable and is in
        // non-freeform multi-window mode; in all other cases it uses the normal console dimension.
        int defaultConsoleHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_height);
        //非折叠屏展开状态且处于分屏时，使用半屏高度
        if (!EmailOsProperties.isFoldableUnfold((EmailComposeActivity) context)
                && WindowHelper.INSTANCE.isInNonFreeformMultiWindow((EmailComposeActivity) context)) {
            defaultConsoleHeight = getResources().getDimensionPixelOffset(R.dimen.rich_editor_console_half_screen_height);
        }
        EmailLog.e(TAG,"getDefaultConsoleHeight = " + defaultConsoleHeight);
        return defaultConsoleHeight;
    }

    /**
     *
     * @return 窗口的底部高度
     */
    private int getWindowBottomHeight() {
        // Returns 0 when the context is not an Activity; otherwise it returns
        // WindowHelper.getNavBarHeight.
        int height = 0;
        if (context instanceof Activity) {
            return WindowHelper.getNavBarHeight((Activity) context);
        }
        return height;
    }

    /**
     * An inner class, so onReceive can call the sheet's own methods.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                EmailLog.e(TAG,"SCREEN ON - onResume");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // On screen off the AI panel is closed before the keyboard state is reset.
                EmailLog.e(TAG,"SCREEN OFF - onPause");
                closeAiPanel(RichEditorSheet.this);
                resetKeyboardState();
            }
        }
    }

    private void closeAiPanel(RichEditorSheet richEditorSheet) {
        // Calls the style listener without a null check, so setRichStyleChangeListener must have
        // run before the screen turns off.
        richEditorSheet.mStyleChangeListener.toggleAIPanel(false, false);
    }
}
