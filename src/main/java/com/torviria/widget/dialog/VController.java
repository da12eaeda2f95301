/*
 * Builds a dialog window's content and routes its button clicks. The constructor reads styled
 * attributes and sets the window's dim, gravity and animation. Callers fill titles, message,
 * buttons, list and custom view through the setters or AlertParams.apply, and then call
 * installContent; setupView reads those fields once to fill the panels. A button click copies its
 * stored Message to ButtonHandler, which calls the listener and then dismisses the dialog. After
 * layout, scroll listeners record whether the top and bottom scroll views can scroll, and
 * updateScrollViewState splits the height between them.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

class VController {

    private static final String TAG = "VDialog/VController";
    /**
     * Wrapped by ResMapManager.getBridgeContext in the constructor, and used for every theme and
     * resource lookup in this class; AlertParams keeps its own unwrapped context for inflation and
     * adapters.
     */
    private final Context context;

    /**
     * Has package access because the list adapters built in AlertParams.createListView pass it to
     * item listeners and dismiss it; ButtonHandler holds it only through a WeakReference.
     */
    final Dialog mDialog;
    private final Window mWindow;

    /**
     * Set only by setCustomViewWithPadding and cleared by setCustomLayout and setCustomView, so
     * the last of those calls decides whether the four padding fields are applied.
     */
    private boolean mHasCustomPadding = false;
    private int mCustomPaddingLeft, mCustomPaddingTop, mCustomPaddingRight, mCustomPaddingBottom;

    /**
     * Resource ids read in the constructor with 0 as the fallback; setupView and
     * AlertParams.createListView inflate them later.
     */
    private final int layoutId;
    int listLayout;
    int multiChoiceItemLayout;
    int singleChoiceItemLayout;
    int listItemLayout;
    private final boolean showTitle;
    /**
     * Side length in pixels of the square bounds given to each button icon in setupButtons.
     */
    private final int buttonIconDimen;
    /**
     * Starts as 4 converted to pixels; a list dialog subtracts it from buttonPanelTopStub while no
     * divider line shows.
     */
    private int scrollOffset;
    private int buttonPanelTopStub;
    /**
     * Last values reported by the two scroll views' listeners; updateScrollViewState returns early
     * while both are false.
     */
    private boolean topScrollable = false;
    private boolean bottomScrollable = false;
    /**
     * Records whether the divider was last shown by the top listener, so the list stub height
     * changes only when that state flips.
     */
    private boolean scrollableState = false;

    /**
     * Passed both to roundRectLayout and to getDialogCornerRadius, so the first corner radius
     * matches the later fillet callbacks.
     */
    private int maxFilletLevel = 3;

    private VCustomScrollView topScrollView;
    private VCustomScrollView bottomScrollView;
    private View divider;
    private VCustomRoundRectLayout roundRectLayout;
    private View scrollContentStub;
    private VBoundsCoverView topCoverView;
    private TextView mMessageView;
    VButton mNeutralButton;
    Message mNeutralMessage;
    private CharSequence mNeutralText;
    private Drawable mNeutralButtonIcon;
    Message mPositiveMessage;
    Message mNegativeMessage;

    private Drawable mPositiveButtonIcon;
    private Drawable mNegativeButtonIcon;
    private boolean hasTitle;
    private boolean hasButtons;
    private boolean hasCustomPanel;
    private boolean hasContent;

    /**
     * Only one of mCustomLayoutId and mCustomView is set at a time, because each setter clears the
     * other; setupCustomPanel tries mCustomView first.
     */
    private int mCustomLayoutId;
    private View mCustomView;

    /**
     * Filled by AlertParams.createListView before installContent; setupView attaches mAdapter and
     * checks checkedItem only when both list fields are non-null.
     */
    ListView mListView;
    ListAdapter mAdapter;
    /**
     * Zero-based checked row, or -1 for none; setupView checks and scrolls to it only when it is
     * greater than -1.
     */
    int checkedItem = -1;

    /**
     * A ButtonHandler that is the target of every Message built in setButton and of the dismiss
     * message sent after each button click.
     */
    Handler handler;
    /**
     * Set in setupCustomPanel; it decides both the window's input method flag and what
     * hasInputView returns.
     */
    private boolean hasInputViewFlag = false;

    /**
     * The dialog and window must belong together; this only configures the window, and content is
     * added later by installContent.
     */
    public VController(Context context, Dialog dialog, Window window) {
        this.context = ResMapManager.getBridgeContext(context);
        mDialog = dialog;
        mWindow = window;
        handler = new ButtonHandler(dialog);

        // Window features must be requested before content is added, so this runs here rather than
        // in installContent.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // Attributes come from the theme's alertDialogStyle when that is set, and otherwise from
        // the default style given.
        TypedArray a = ResMapManager.obtainStyledAttributes(this.context, null, R.styleable.VDialog,
                R.attr.alertDialogStyle, R.style.Vigour_VDialog_Alert);
        layoutId = a.getResourceId(R.styleable.VDialog_android_layout, 0);
        listLayout = a.getResourceId(R.styleable.VDialog_listLayout, 0);
        multiChoiceItemLayout = a.getResourceId(
                R.styleable.VDialog_multiChoiceItemLayout, 0);
        singleChoiceItemLayout = a.getResourceId(
                R.styleable.VDialog_singleChoiceItemLayout, 0);
        listItemLayout = a.getResourceId(R.styleable.VDialog_listItemLayout, 0);
        // On ROM version 15 or later the fixed single-line item layout replaces whatever
        // listItemLayout the theme gave.
        if (VRomVersionUtils.getMergedRomVersion(this.context) >= 15) {
            listItemLayout = R.layout.torviria_dialog_list_item_singleline_rom15_0;
        }
        showTitle = a.getBoolean(R.styleable.VDialog_showTitle, true);
        buttonIconDimen = a.getDimensionPixelSize(R.styleable.VDialog_buttonIconDimen, 0);
        scrollOffset = VResUtils.intToPx(4);
        buttonPanelTopStub = a.getDimensionPixelSize(R.styleable.VDialog_dialogButtonPanelTopStub, 0);
        a.recycle();

        // Night mode dims the content behind more strongly: 0.6 instead of 0.3.
        window.setDimAmount(VThemeIconUtils.isNightMode(this.context) ? 0.6f : 0.3f);
        // Called by reflection with a 300 argument for the long parameter; the method is looked up
        // at run time.
        VReflectionUtils.invokeInstanceMethod(window, "setDimEnterDuration", new Class[]{long.class},
                new Object[]{300});
        // Tablets and pad layouts get a centred dialog with the centre animation; every other
        // device gets a bottom sheet.
        if (VDeviceUtils.isTablet() || VDialogUtils.isPadMultiDisplay(this.context) || VDialogUtils.isPad()) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
        } else {
            window.setGravity(Gravity.BOTTOM);
            //特殊机型单独定制
            if (VDialogUtils.isVivo2236()) {
                window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Special);
            } else {
                // Below ROM 14 no animation is set here, so the window keeps the one from its
                // theme.
                if (VRomVersionUtils.getMergedRomVersion(this.context) >= 14) {
                    window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
                }
            }
        }
    }

    /**
     * Runs from setupView after hasButtons is computed and roundRectLayout is assigned, because
     * the corner radii and both listeners depend on them.
     */
    private void initScrollViews() {
        topScrollView = mWindow.findViewById(R.id.torviria_dialog_top_scroll_view);
        topCoverView = mWindow.findViewById(R.id.torviria_dialog_top_cover_view);
        bottomScrollView = mWindow.findViewById(R.id.torviria_dialog_bottom_scroll_view);
        divider = mWindow.findViewById(R.id.torviria_dialog_divider);
        scrollContentStub = mWindow.findViewById(R.id.scroll_content_stub);

        // Marks the divider's background in its ResMap view attributes with the flags from
        // makeFlags(false).
        ParserUtil.getOrCreateViewAttr(divider).setBackgroundFlags(ViewAttrConstant.makeFlags(false));

        // Same corner radius that roundRectLayout uses for maxFilletLevel, applied at once so the
        // corners are right before the first fillet callback.
        final int radius = VDialogUtils.getDialogCornerRadius(context, maxFilletLevel);

        // Reruns the height split only when the outer layout changes height or moves vertically; a
        // pass that keeps both values leaves the scroll views as they are.
        roundRectLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                int layoutHeight = bottom - top;
                if (layoutHeight != oldBottom - oldTop || top != oldTop) {
                    VLogUtils.d(TAG, "dialogBackgroundLayout onLayoutChange layoutHeight = " + layoutHeight);
                    updateScrollViewState();
                }
            }
        });

        // When the fillet changes, both scroll views are re-rounded; the top view rounds its lower
        // corners only when there are no buttons, because then it is the last panel.
        roundRectLayout.setOnFilletChangeListener(new VCustomRoundRectLayout.OnFilletChangeListener() {

            @Override
            public void onFilletChanged(int fillet) {
                if (topScrollView != null) {
                    // Each scroll view takes two radii, and the second one is used where the view
                    // meets the dialog's bottom edge.
                    topScrollView.setCornerRadius(fillet, hasButtons ? 0 : fillet);
                }
                if (bottomScrollView != null) {
                    bottomScrollView.setCornerRadius(0, fillet);
                }
            }
        });

        if (topScrollView != null) {
            topScrollView.setCornerRadius(radius, hasButtons ? 0 : radius);
            // Reports whether the title and content area overflows; the cover view and focus
            // follow that state.
            topScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    VLogUtils.d(TAG, "topScrollView onScrollableChanged scrollable = " + scrollable);
                    topScrollable = scrollable;
                    topCoverView.setCoverVisible(topScrollable);
                    topScrollView.setFocusable(topScrollable);
                    // The divider shows when either area scrolls.
                    boolean onDivideLine = topScrollable || bottomScrollable;
                    if (scrollableState != onDivideLine) {
                        divider.setVisibility(onDivideLine ? View.VISIBLE : View.INVISIBLE);
                        //只有列表场景才有增高修改场景
                        if (mListView != null && mAdapter != null) {
                            //开始增高及不增高恢复
                            ViewGroup.LayoutParams params = scrollContentStub.getLayoutParams();
                            // Worked example: with a 20 px stub and a 12 px offset, the stub is 20
                            // while the divider shows and 8 when it hides; a stub smaller than the
                            // offset drops to 0.
                            params.height = onDivideLine ? buttonPanelTopStub : Math.max(0, buttonPanelTopStub - scrollOffset);
                            scrollContentStub.setLayoutParams(params);
                            // Requests layout on the outer view so the new stub height takes part
                            // in the next measure pass.
                            roundRectLayout.requestLayout();
                        }
                        scrollableState = onDivideLine;
                    }
                    // Passes both current flags to VDialog, whichever scroll view changed.
                    if (mDialog instanceof VDialog) {
                        ((VDialog) mDialog).onSlideChanged(topScrollable, bottomScrollable);
                    }
                }
            });
        }
        if (bottomScrollView != null) {
            bottomScrollView.setCornerRadius(0, radius);
            // The bottom listener sets the divider directly, but it does not update
            // scrollableState or the list stub height.
            bottomScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    VLogUtils.d(TAG, "bottomScrollView onScrollableChanged scrollable = " + scrollable);
                    bottomScrollable = scrollable;
                    // The button area takes clicks and focus only while it can scroll.
                    bottomScrollView.setClickable(bottomScrollable);
                    bottomScrollView.setFocusable(bottomScrollable);
                    divider.setVisibility((topScrollable || bottomScrollable) ? View.VISIBLE : View.INVISIBLE);
                    if (mDialog instanceof VDialog) {
                        ((VDialog) mDialog).onSlideChanged(topScrollable, bottomScrollable);
                    }
                }
            });
        }
    }

    /**
     * Does nothing for a null message or for a message whose obj is not a HookListener, such as a
     * Message the caller supplied to setButton.
     */
    private void releaseHookListener(Message msg) {
        Object object = null;
        if (msg != null) {
            object = msg.obj;
        }
        if (object instanceof HookListener) {
            ((HookListener) object).release();
        }
    }

    /**
     * Wraps a click listener so that releaseMessages can drop the reference held by a stored
     * Message. After release a click does nothing.
     */
    static class HookListener implements DialogInterface.OnClickListener {
        /**
         * Not final, because release sets it to null.
         */
        private DialogInterface.OnClickListener baseListener;

        HookListener(DialogInterface.OnClickListener base) {
            this.baseListener = base;
        }

        /**
         * Returns null for a null listener, so no wrapper exists without a listener to drop.
         */
        static HookListener wrap(DialogInterface.OnClickListener listener) {
            return listener != null ? new HookListener(listener) : null;
        }

        void release() {
            if (this.baseListener != null) {
                VLogUtils.i(VController.TAG, "release(), [DialogLifecycle], " + "base:" + this.baseListener);
            }
            this.baseListener = null;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int whichButton) {
            // Reads the field once, so the null check and the call use the same listener even if
            // release runs in between.
            DialogInterface.OnClickListener listener = this.baseListener;
            if (listener != null) {
                listener.onClick(dialogInterface, whichButton);
            }
        }
    }

    /**
     * Clamps the requested height to originButtonHeight first and then to minButtonHeight, so the
     * minimum wins if the two conflict. Example: origin 300, minimum 180; a request for 400
     * becomes 300, and a request for 100 becomes 180.
     */
    private void resetButtonScrollViewHeight(int height) {
        if (bottomScrollView == null) {
            return;
        }
        if (height > originButtonHeight) {
            height = originButtonHeight;
        }

        if (height < minButtonHeight) {
            height = minButtonHeight;
        }

        ViewGroup.LayoutParams params = bottomScrollView.getLayoutParams();
        // Changes layout parameters only when the height differs, so repeated calls with the same
        // value cause no layout pass.
        if (params.height != height) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "resetButtonScrollViewHeight height = " + height);
            }
            params.height = height;
            bottomScrollView.setLayoutParams(params);
            if (roundRectLayout != null) {
                roundRectLayout.requestLayout();
            }
        }
    }

    /**
     * Picks the panel to use. A view with the same id inside the custom panel replaces the
     * default, and the default is detached from its parent. A ViewStub is inflated, and any other
     * view is cast to ViewGroup. The result is null only when both views are null.
     */
    private ViewGroup resolveViewGroup(View customPanel, View original) {
        ViewGroup viewGroup = null;
        if (customPanel == null) {
            if (original instanceof ViewStub) {
                viewGroup = (ViewGroup) ((ViewStub) original).inflate();
            } else {
                viewGroup = (ViewGroup) original;
            }
        } else {
            if (original != null) {
                final ViewParent parent = original.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(original);
                }
            }
            if (customPanel instanceof ViewStub) {
                viewGroup = (ViewGroup) ((ViewStub) customPanel).inflate();
            } else {
                viewGroup = (ViewGroup) customPanel;
            }
        }
        return viewGroup;
    }

    private CharSequence mTitle;

    private TextView mTitleView;
    private ImageView mIconView;
    private TextView mDescriptionTitleView;

    private CharSequence mDescription;

    private CharSequence mMessage;

    private int mIconId = 0;
    private Drawable mIcon;

    private View mCustomTitleView;

    VButton mPositiveButton;
    private CharSequence mPositiveText;

    VButton mNegativeButton;
    private CharSequence mNegativeText;

    /**
     * Starts at -1 until updateScrollViewState first measures the button scroll view; after that
     * it follows the button content's scroll range and is the upper clamp in
     * resetButtonScrollViewHeight.
     */
    private int originButtonHeight = -1;
    /**
     * Lower clamp for the button area, and the threshold under which updateScrollViewState does
     * nothing.
     */
    private final int minButtonHeight = VPixelUtils.dp2Px(60.0F);
    /**
     * Sends a copy of the stored Message because a sent message is recycled after dispatch; the
     * stored original must stay usable for later clicks.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VLogUtils.d(TAG, "click button id:" + v.getId());
            Message m = null;
            if (v == mPositiveButton && mPositiveMessage != null) {
                m = Message.obtain(mPositiveMessage);
            } else if (v == mNegativeButton && mNegativeMessage != null) {
                m = Message.obtain(mNegativeMessage);
            } else if (v == mNeutralButton && mNeutralMessage != null) {
                m = Message.obtain(mNeutralMessage);
            }
            // A button with no message still falls through to the dismiss below, so every button
            // click closes the dialog.
            if (m != null) {
                m.sendToTarget();
            }
            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, null)
                    .sendToTarget();
        }
    };

    /**
     * Holds the dialog weakly, so queued messages do not keep a closed dialog alive.
     */
    private static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the DialogInterface.BUTTON_* constant
        private static final int MSG_DISMISS_DIALOG = 1;

        private final WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            VLogUtils.d(TAG, "handleMessage msg = " + msg.what);
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                    break;

                // Sent after the button's own message on the same queue, so the listener always
                // runs before dismissal.
                case MSG_DISMISS_DIALOG:
                    DialogInterface dialogInterface = mDialog.get();
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
            }
        }
    }

    /**
     * Call once, after all setters. Content is set from the style's layout, and setupView then
     * reads the stored fields into the views.
     */
    public void installContent() {
        mDialog.setContentView(layoutId);
        // With touch exploration on, the window title is set from the platform string resource, so
        // accessibility services have a name for the window.
        if (VDialogUtils.isTouchExplorationOn(context)) {
            CharSequence text = context.getString(VGlobalThemeUtils.getIdentifierWithCache(context, "popup_window_default_title", "string", "android"));
            mWindow.setTitle(text);
        }
        setupView();
    }

    /**
     * False when no custom view is set or when the custom view has no loading progress bar.
     */
    public boolean hasLoadingLayout() {
        return mCustomView != null && mCustomView.findViewById(R.id.content_loading_layout_progressbar) != null;
    }

    /**
     * After release the stored messages still reach ButtonHandler, but the wrapped listeners no
     * longer run; the click still dismisses the dialog.
     */
    void releaseMessages() {
        releaseHookListener(mPositiveMessage);
        releaseHookListener(mNegativeMessage);
        releaseHookListener(mNeutralMessage);
    }

    /**
     * Order matters. The custom panel is set up first because its children may replace the default
     * title, content and button panels. The message, buttons and title are set up next. The
     * has-flags are read only after that, because each setup step may hide its panel.
     */
    private void setupView() {
        final View contentPanel = mWindow.findViewById(R.id.parentPanel);
        if (contentPanel instanceof VCustomRoundRectLayout) {
            roundRectLayout = (VCustomRoundRectLayout) contentPanel;
            roundRectLayout.setMaxFilletLevel(maxFilletLevel);
        }

        // The three default panels are looked up inside contentPanel before any custom replacement
        // detaches them.
        View topPanel = contentPanel.findViewById(R.id.topPanel);
        View parentContent = contentPanel.findViewById(R.id.contentPanel);
        View buttonPanel = contentPanel.findViewById(R.id.buttonPanel);
        ViewGroup customPanel = contentPanel.findViewById(R.id.customPanel);
        setupCustomPanel(customPanel);
        View customPanelTop = customPanel.findViewById(R.id.topPanel);
        View customPanelContent = customPanel.findViewById(R.id.contentPanel);
        View customPanelButton = customPanel.findViewById(R.id.buttonPanel);
        ViewGroup topPanelGroup = resolveViewGroup(customPanelTop, topPanel);
        ViewGroup mParentContentGroup = resolveViewGroup(customPanelContent, parentContent);
        ViewGroup buttonPanelGroup = resolveViewGroup(customPanelButton, buttonPanel);
        setupMessage(mParentContentGroup);
        setupButtons(buttonPanelGroup);
        setupTitle(topPanelGroup);
        updateButtonTextColor();

        // Read after the setup steps because setupCustomPanel, setupMessage, setupButtons and
        // setupTitle each set their panel to GONE when it has nothing to show.
        hasCustomPanel = customPanel.getVisibility() != View.GONE;
        hasContent = (mParentContentGroup != null && mParentContentGroup.getVisibility() != View.GONE);
        hasTitle = (topPanelGroup != null && topPanelGroup.getVisibility() != View.GONE);
        hasButtons = buttonPanelGroup != null && buttonPanelGroup.getVisibility() != View.GONE;

        // Title and buttons with no body: the title panel gets a bottom margin, a larger one when
        // an icon is shown. The padding arguments are dimension resource ids, as getResourceId
        // returns, not pixels.
        if (hasTitle && hasButtons && !hasContent && !hasCustomPanel) {
            TypedArray a = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                    R.style.Vigour_VDialog_Alert);
            final int topPadding;
            if (mIconId != 0 || mIcon != null) {
                topPadding = a.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContentWithIcon,
                        R.dimen.torviria_dialog_title_bottom_margin_no_content_with_icon);
            } else {
                topPadding = a.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContent,
                        R.dimen.torviria_dialog_title_bottom_margin_no_content);
            }
            a.recycle();
            ParserUtil.applyViewPadding(topPanelGroup, 0, 0, 0, topPadding);
        } else if (!hasTitle && hasContent) {
            if (mMessageView != null) {
                TypedArray a = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                        R.style.Vigour_VDialog_Alert);
                final int topPadding = a.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle,
                        R.dimen.torviria_dialog_message_padding_top_no_title);
                final int bottomPadding = a.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle,
                        R.dimen.torviria_dialog_message_padding_bottom_no_title);
                a.recycle();
                mMessageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ParserUtil.applyViewPadding(mMessageView, 0, topPadding, 0, bottomPadding);
            }
        } else if (!hasTitle && hasCustomPanel) {
            View customScrollView = customPanel.findViewById(R.id.scroll_ll);
            // only a single child in the custom scroll layout gets the no-title padding
            if (customScrollView instanceof LinearLayout && ((LinearLayout) customScrollView).getChildCount() == 1) {
                View message1Custom = customScrollView.findViewById(R.id.message_custom);
                if (message1Custom == null) {
                    message1Custom = customScrollView.findViewById(R.id.message1);
                }
                if (message1Custom == null) {
                    message1Custom = customScrollView.findViewById(R.id.message2);
                }
                if (message1Custom instanceof TextView) {
                    TypedArray a = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                            R.style.Vigour_VDialog_Alert);
                    final int topPadding = a.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle,
                            R.dimen.torviria_dialog_message_vigour_padding_top_no_title);
                    final int bottomPadding = a.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle,
                            R.dimen.torviria_dialog_message_padding_bottom_no_title);
                    a.recycle();
                    message1Custom.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    ParserUtil.applyViewPadding(message1Custom, 0, topPadding, 0, bottomPadding);
                }
            }
            // The top scroll view's top padding is set from the zero-dp resource in this case,
            // whether or not the text above was adjusted.
            final int verticalDefaultSpacing = R.dimen.torviria_dialog_no_dp;
            ParserUtil.applyViewPadding(mWindow.findViewById(R.id.torviria_dialog_top_scroll_view), 0, verticalDefaultSpacing, 0, 0);
        }

        // icon-only title above content: drop the title panel's bottom padding
        if (hasTitle && topPanelGroup != null && (mTitleView != null && mTitleView.getVisibility() == View.GONE) && (mDescriptionTitleView != null && mDescriptionTitleView.getVisibility() == View.GONE) && (mIconId != 0 || mIcon != null) && (hasCustomPanel || hasContent)) {
            ParserUtil.applyViewPadding(topPanelGroup, 0, 0, 0, R.dimen.torviria_dialog_no_dp);
        }

        // Runs after hasButtons is set, because the scroll views' corner radii depend on it.
        initScrollViews();

        if (mListView instanceof RecycleListView) {
            ((RecycleListView) mListView).setHasTitleAndButtons(hasTitle, hasButtons);
        }
        // The adapter is attached only now, after setupMessage has placed the list in the content
        // panel.
        if (mListView != null && mAdapter != null) {
            mListView.setAdapter(mAdapter);
            if (checkedItem > -1) {
                mListView.setItemChecked(checkedItem, true);
                mListView.setSelection(checkedItem);
            }
        }
    }

    // Splits the available height between the title/content scroll view and the button scroll view.
    private void updateScrollViewState() {
        if (topScrollView != null && bottomScrollView != null) {

            // Measured once; -1 or 0 means not yet measured.
            if (originButtonHeight <= 0) {
                originButtonHeight = bottomScrollView.getMeasuredHeight();
                VLogUtils.d(TAG, "originButtonHeight = " + originButtonHeight);
            }

            // Button areas shorter than 60 dp are never resized.
            if (originButtonHeight < minButtonHeight) {
                return;
            }

            if (!topScrollable && !bottomScrollable) {
                return;
            }

            // Full height of the button content; the visible height can be less when the area is
            // clipped.
            int currentBottomHeight = bottomScrollView.getVerticalScrollRange();

            int titleContentRange = topScrollView.getVerticalScrollRange();

            int titleContentHeight = topScrollView.getHeight();

            final int buttonHeight = bottomScrollView.getHeight();

            int totalHeight = titleContentHeight + buttonHeight;
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "updateScrollViewState titleContentRange = " + titleContentRange + ", titleContentHeight = "
                        + titleContentHeight + ", buttonHeight = " + buttonHeight + ", totalHeight = " + totalHeight
                        + ", originButtonHeight = " + originButtonHeight + ", currentBottomHeight = " + currentBottomHeight);
            }

            final int halfHeight = totalHeight / 2;
            // Always at least halfHeight. Example: title area 400 high with range 500, buttons
            // 200: total 600, half 300, and 200 minus the 100 overflow is 100, so the result is
            // 300.
            int maxButtonHeight = Math.max(halfHeight, buttonHeight - (titleContentRange - titleContentHeight));

            // The upper clamp follows the button content's current range, so buttons that grew or
            // shrank are first reset to their full height.
            if (originButtonHeight != currentBottomHeight) {
                originButtonHeight = currentBottomHeight;
                resetButtonScrollViewHeight(originButtonHeight);
            }

            // Only the title area scrolls. If it already stands more than 1 px above the button
            // height, nothing changes; otherwise the buttons get half the height or
            // maxButtonHeight. The 1 px allows for rounding.
            if (topScrollable && !bottomScrollable) {
                if (titleContentHeight > originButtonHeight + 1) {
                    return;
                }

                if (titleContentRange > halfHeight + 1) {
                    resetButtonScrollViewHeight(halfHeight);
                } else {
                    resetButtonScrollViewHeight(maxButtonHeight);
                }
            }

            // Only the buttons scroll. A tall title area lets them return to their full height,
            // and one taller than the current buttons gets the half split. Otherwise the buttons
            // grow into the free space, up to the layout's maximum height.
            if (!topScrollable && bottomScrollable) {
                if (titleContentHeight > originButtonHeight + 1) {
                    resetButtonScrollViewHeight(originButtonHeight);
                } else {
                    if (titleContentHeight > buttonHeight + 1) {
                        if (titleContentRange > halfHeight + 1) {
                            resetButtonScrollViewHeight(halfHeight);
                        } else {
                            resetButtonScrollViewHeight(maxButtonHeight);
                        }
                    } else {
                        int maxHeight = roundRectLayout.getMaxHeight();
                        if (VLogUtils.DEBUG) {
                            VLogUtils.d(TAG, "updateScrollViewState maxHeight = " + maxHeight);
                        }
                        if (totalHeight < maxHeight) {
                            if (titleContentHeight + originButtonHeight < maxHeight) {
                                resetButtonScrollViewHeight(originButtonHeight);
                            } else {
                                // Example: maximum 1000, title area 400 and buttons 700 add up to
                                // 1100, which does not fit, so the buttons get 600.
                                resetButtonScrollViewHeight(maxHeight - titleContentHeight);
                            }
                        }
                    }
                }
            }

            // Both scroll. Nothing changes while the outer layout is measured taller than its
            // maximum; otherwise the same half or maxButtonHeight split applies.
            if (topScrollable && bottomScrollable) {
                if (roundRectLayout.getMeasuredHeight() > roundRectLayout.getMaxHeight()) {
                    return;
                }

                if (titleContentRange > halfHeight + 1) {
                    resetButtonScrollViewHeight(halfHeight);
                } else {
                    resetButtonScrollViewHeight(maxButtonHeight);
                }
            }
        }
    }

    /**
     * Inflates with customPanel as the parent only for layout parameters; the view is then added
     * to the custom frame. Must run after roundRectLayout is set, because it passes the input view
     * flag to it.
     */
    private void setupCustomPanel(ViewGroup customPanel) {
        View custom = null;
        if (mCustomView != null) {
            custom = mCustomView;
        } else if (mCustomLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            custom = inflater.inflate(mCustomLayoutId, customPanel, false);
        }

        boolean hasCustomView = custom != null;
        hasInputViewFlag = hasCustomView && VDialogUtils.hasTextEditor(custom);
        roundRectLayout.setHasInputView(hasInputViewFlag);
        // A focusable window with ALT_FOCUSABLE_IM does not need the soft keyboard and can sit
        // above it; a dialog holding an editor skips the flag so it can take text input.
        if (!hasInputViewFlag) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout custom_layout = mWindow.findViewById(R.id.custom);
            custom_layout.addView(custom, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The padding is set on the frame, not on the custom view, and the frame's ResMap
            // padding flags are marked from makeFlags(false).
            if (mHasCustomPadding) {
                custom_layout.setPadding(mCustomPaddingLeft, mCustomPaddingTop, mCustomPaddingRight, mCustomPaddingBottom);
                ParserUtil.getOrCreateViewAttr(custom_layout).setPaddingFlags(ViewAttrConstant.makeFlags(false));
            }

            // With a list present, the custom panel gets no share of the spare height, so the list
            // takes it; customPanel's parent must use LinearLayout params.
            if (mListView != null) {
                LinearLayout.LayoutParams customPanelLayoutParams = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                customPanelLayoutParams.weight = 0.0f;
            }

        } else {
            // This GONE is what setupView reads back as hasCustomPanel being false.
            customPanel.setVisibility(View.GONE);
        }
    }

    /**
     * A custom title view replaces every child of the title panel. Otherwise the panel shows when
     * there is title text or an icon and the style allows titles, and it is hidden when neither
     * exists or showTitle is false.
     */
    private void setupTitle(ViewGroup topAlert) {
        if (mCustomTitleView != null) {
            topAlert.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            topAlert.addView(mCustomTitleView, 0, lp);
        } else {
            mTitleView = (TextView) mWindow.findViewById(R.id.alertTitle);
            mIconView = (ImageView) mWindow.findViewById(android.R.id.icon);
            mDescriptionTitleView = (TextView) mWindow.findViewById(R.id.description_title);
            // Counts title text only, unlike the field of the same name, which setupView later
            // sets from the panel's visibility.
            final boolean hasTitle = !TextUtils.isEmpty(mTitle);
            final boolean hasDescription = !TextUtils.isEmpty(mDescription);
            if ((hasTitle || mIconId != 0 || mIcon != null) && showTitle) {
                if (hasTitle) {
                    mTitleView.setText(mTitle);
                    VTextWeightUtils.setWeight75(mTitleView);
                } else {
                    mTitleView.setVisibility(View.GONE);
                }

                if (hasDescription) {
                    mDescriptionTitleView.setText(mDescription);
                    mDescriptionTitleView.setVisibility(View.VISIBLE);
                } else {
                    mDescriptionTitleView.setVisibility(View.GONE);
                }

                if ((mIconId != 0) || (mIcon != null)) {
                    if (mIconId != 0) {
                        mIconView.setImageResource(mIconId);
                    } else {
                        mIconView.setImageDrawable(mIcon);
                    }
                    mIconView.setVisibility(View.VISIBLE);
                } else {
                    // Without an icon, the title takes the icon view's padding in its place, and
                    // its ResMap padding flags are marked from makeFlags(false).
                    ParserUtil.getOrCreateViewAttr(mTitleView).setPaddingFlags(ViewAttrConstant.makeFlags(false));
                    mTitleView.setPadding(mIconView.getPaddingLeft(), mIconView.getPaddingTop(), mIconView.getPaddingRight(), mIconView.getPaddingBottom());
                    if (hasDescription) {
                        VTextWeightUtils.setWeight55(mDescriptionTitleView);
                    }
                    mIconView.setVisibility(View.GONE);
                }

            } else {
                // Hiding the whole panel makes setupView treat the dialog as having no title.
                topAlert.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null message removes the text view. A list then replaces every child of the window's
     * content panel; with no list the panel is hidden. An empty but non-null message still keeps
     * the text view.
     */
    private void setupMessage(ViewGroup contentPanel) {
        mMessageView = (TextView) contentPanel.findViewById(android.R.id.message);
        if (mMessageView == null) {
            return;
        }

        /*
         * If we have a message, set it. If not, get rid of
         * that area of the dialog.
         */
        if (mMessage != null) {
            mMessageView.setText(mMessage);
        } else {
            mMessageView.setVisibility(View.GONE);
            contentPanel.removeView(mMessageView);

            // 如果有列表， 用列表代替文本
            if (mListView != null) {
                final ViewGroup scrollParent = mWindow
                        .findViewById(R.id.contentPanel);
                scrollParent.removeAllViews();
                scrollParent.addView(mListView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button shows when it has non-empty text or an icon. whichButtons collects one bit per
     * visible button, and it decides whether a single button is centred or the panel is hidden.
     */
    private void setupButtons(ViewGroup buttonPanel) {
        mPositiveButton = (VButton) buttonPanel.findViewById(android.R.id.button1);
        mPositiveButton.setOnClickListener(buttonClickListener);
        if (VDialogUtils.isWideScreen()) {
            // On wide screens the button's night mode is set by reflection, with the value chosen
            // by ROM version.
            VReflectionUtils.setViewNightMode(mPositiveButton, (VRomVersionUtils.getRomVersion() > 13.5f) ? 11 : 1);
        }
        int whichButtons;
        if (TextUtils.isEmpty(mPositiveText) && mPositiveButtonIcon == null) {
            mPositiveButton.setVisibility(View.GONE);
            whichButtons = 0;
        } else {
            mPositiveButton.setText(mPositiveText);
            if (mPositiveButtonIcon != null) {
                // Icon bounds are set here, so the caller's drawable is sized to the square
                // buttonIconDimen.
                mPositiveButtonIcon.setBounds(0, 0, buttonIconDimen, buttonIconDimen);
                mPositiveButton.setIcon(mPositiveButtonIcon);
            }
            mPositiveButton.setVisibility(View.VISIBLE);
            whichButtons = BIT_BUTTON_POSITIVE;
        }

        mNegativeButton = (VButton) buttonPanel.findViewById(android.R.id.button2);
        mNegativeButton.setOnClickListener(buttonClickListener);
        if (VDialogUtils.isWideScreen()) {
            VReflectionUtils.setViewNightMode(mNegativeButton, (VRomVersionUtils.getRomVersion() > 13.5f) ? 11 : 1);
        }
        if (TextUtils.isEmpty(mNegativeText) && mNegativeButtonIcon == null) {
            mNegativeButton.setVisibility(View.GONE);
        } else {
            mNegativeButton.setText(mNegativeText);
            if (mNegativeButtonIcon != null) {
                mNegativeButtonIcon.setBounds(0, 0, buttonIconDimen, buttonIconDimen);
                mNegativeButton.setIcon(mNegativeButtonIcon);
            }
            mNegativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        mNeutralButton = (VButton) buttonPanel.findViewById(android.R.id.button3);
        mNeutralButton.setOnClickListener(buttonClickListener);
        if (VDialogUtils.isWideScreen()) {
            VReflectionUtils.setViewNightMode(mNeutralButton, (VRomVersionUtils.getRomVersion() > 13.5f) ? 11 : 1);
        }
        if (TextUtils.isEmpty(mNeutralText) && mNeutralButtonIcon == null) {
            mNeutralButton.setVisibility(View.GONE);
        } else {
            mNeutralButton.setText(mNeutralText);
            if (mNeutralButtonIcon != null) {
                mNeutralButtonIcon.setBounds(0, 0, buttonIconDimen, buttonIconDimen);
                mNeutralButton.setIcon(mNeutralButtonIcon);
            }
            mNeutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        // Only when all three buttons show on a pad multi-display are their minimum heights set to
        // 40 dp, and buttons whose draw type is 2 are skipped.
        if (mPositiveButton.getVisibility() == View.VISIBLE && mNeutralButton.getVisibility() == View.VISIBLE && mNegativeButton.getVisibility() == View.VISIBLE && VDialogUtils.isPadMultiDisplay(context)) {
            if (mPositiveButton.getDrawType() != 2) {
                mPositiveButton.setMinHeight(VPixelUtils.dp2Px(40.0f));
            }
            if (mNeutralButton.getDrawType() != 2) {
                mNeutralButton.setMinHeight(VPixelUtils.dp2Px(40.0f));
            }
            if (mNegativeButton.getDrawType() != 2) {
                mNegativeButton.setMinHeight(VPixelUtils.dp2Px(40.0f));
            }
        }
        // Exactly one visible button is centred. For example, whichButtons 2 means only the
        // negative bit is set. Combinations such as 3 keep the layout's own arrangement.
        if (whichButtons == 1) {
            centerButton(mPositiveButton);
        }

        if (whichButtons == 2) {
            centerButton(mNegativeButton);
        }

        if (whichButtons == 4) {
            centerButton(mNeutralButton);
        }

        // The hidden panel is what setupView reads back as hasButtons being false.
        if (whichButtons == 0) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    private static final int BIT_BUTTON_POSITIVE = 1;
    private static final int BIT_BUTTON_NEGATIVE = 1 << 1;
    private static final int BIT_BUTTON_NEUTRAL = 1 << 2;

    /**
     * The button's parent must use LinearLayout params; weight 0.5 with horizontal centring keeps
     * a lone button at the middle.
     */
    private void centerButton(VButton button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
    }

    // Applies the global theme's button text color, keeping the delete color of a stroked positive button.
    private void updateButtonTextColor() {
        // Runs after setupButtons, because it reads all three buttons; a colour id of 0 means the
        // theme resource was not found, and then nothing changes.
        if (!VDialogUtils.isGlobalTheme(context)) {
            return;
        }
        int colorId = VGlobalThemeUtils.getIdentifierWithCache(context, "dialog_btn_text_normal_light", "color", "vivo");
        if (colorId != 0) {
            int themeColor = context.getResources().getColor(colorId);
            // When no button has draw type 2, all three take the theme colour; otherwise each
            // button is coloured by its own draw type.
            if (mPositiveButton.getDrawType() != 2 && mNeutralButton.getDrawType() != 2 && mNegativeButton.getDrawType() != 2) {
                mPositiveButton.setTextColor(themeColor);
                mNeutralButton.setTextColor(themeColor);
                mNegativeButton.setTextColor(themeColor);
            } else {
                if (mPositiveButton.getDrawType() == 2
                        && mPositiveButton.getCurrentTextColor() != context.getResources().getColor(R.color.torviria_dialog_btn_del)) {
                    mPositiveButton.setTextColor(themeColor);
                    mPositiveButton.setStrokeColor(themeColor);
                } else if (mPositiveButton.getDrawType() != 2) {
                    mPositiveButton.setTextColor(context.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                }
                if (mNeutralButton.getDrawType() == 2) {
                    mNeutralButton.setTextColor(themeColor);
                    mNeutralButton.setStrokeColor(themeColor);
                } else {
                    mNeutralButton.setTextColor(context.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                }
                if (mNegativeButton.getDrawType() == 2) {
                    mNegativeButton.setTextColor(themeColor);
                    mNegativeButton.setStrokeColor(themeColor);
                } else {
                    mNegativeButton.setTextColor(context.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                }
            }
        }
    }

    /**
     * Call before installContent. With no Message but a listener, a message is built whose what is
     * the button constant and whose obj is the wrapped listener, which is the form ButtonHandler
     * and releaseMessages expect. A caller Message is stored as is. With neither, a click only
     * dismisses. An unknown button constant throws.
     */
    public void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg, Drawable icon) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, HookListener.wrap(listener));
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mPositiveText = text;
                mPositiveMessage = msg;
                mPositiveButtonIcon = icon;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                mNegativeText = text;
                mNegativeMessage = msg;
                mNegativeButtonIcon = icon;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                mNeutralText = text;
                mNeutralMessage = msg;
                mNeutralButtonIcon = icon;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Read only by setupTitle; when set, it replaces the title, description and icon views.
     */
    public void setCustomTitleView(View view) {
        mCustomTitleView = view;
    }

    /**
     * Clears any drawable icon, so the last icon setter wins. After installContent the icon view
     * is updated at once, and 0 hides it.
     */
    public void setIconId(int iconId) {
        mIcon = null;
        mIconId = iconId;

        if (mIconView != null) {
            if (iconId != 0) {
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setImageResource(mIconId);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the resource icon; a null drawable hides an icon view that already exists.
     */
    public void setIconDrawable(Drawable icon) {
        mIcon = icon;
        mIconId = 0;

        if (mIconView != null) {
            if (icon != null) {
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setImageDrawable(icon);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Before installContent this only stores the text that setupMessage will use; afterwards it
     * also updates the existing view.
     */
    public void setMessage(CharSequence msg) {
        mMessage = msg;
        if (mMessageView != null) {
            mMessageView.setText(msg);
        }
    }

    public void setDescription(CharSequence desc) {
        mDescription = desc;
        if (mDescriptionTitleView != null) {
            mDescriptionTitleView.setText(desc);
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;

        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Clears a custom view and any custom padding, so only the layout id is used.
     */
    public void setCustomLayout(int layoutResId) {
        mCustomView = null;
        mCustomLayoutId = layoutResId;
        mHasCustomPadding = false;
    }

    public void setCustomView(View view) {
        mCustomView = view;
        mCustomLayoutId = 0;
        mHasCustomPadding = false;
    }

    public void setCustomViewWithPadding(View view, int left, int top, int right,
            int bottom) {
        mCustomView = view;
        mCustomLayoutId = 0;
        mHasCustomPadding = true;
        mCustomPaddingLeft = left;
        mCustomPaddingTop = top;
        mCustomPaddingRight = right;
        mCustomPaddingBottom = bottom;
    }

    /**
     * Returns null before installContent and for any value other than the three button constants.
     */
    public VButton getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mPositiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return mNegativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return mNeutralButton;
            default:
                return null;
        }
    }

    /**
     * Holds dialog options and copies them into a VController in apply; setters, button calls and
     * list creation happen there in a fixed order.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;
        public Drawable icon;
        public int iconAttrId = 0;
        public CharSequence title;
        public CharSequence subTitle;
        public CharSequence message;
        public CharSequence positiveText;
        public Drawable positiveIcon;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public Drawable negativeIcon;
        public DialogInterface.OnClickListener negativeListener;
        public boolean cancelableFlag;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        /**
         * items, cursor and adapter are alternative list sources; createListView uses the cursor
         * first, then the adapter, then items.
         */
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public boolean singleChoice;
        public boolean multiChoice;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceItemListener;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public View view;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        /**
         * One flag per row, in the same order as items; multi-choice clicks write the new state
         * back into it.
         */
        public boolean[] checkedItems;
        public boolean customPadding = false;
        /**
         * Zero-based checked row for single choice, or -1 for none; the click handler updates it,
         * so it also records the last pick.
         */
        public int checkedItemPosition = -1;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;
        public Drawable neutralIcon;
        public int customLayoutId;
        public View customView;


        public AlertParams(Context context) {
            this.context = context;
            cancelableFlag = true;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A custom title view suppresses title, subtitle and icons. iconId is applied after icon,
         * and iconAttrId after both, so the last non-zero one wins. A button is set when its text
         * or icon is non-null. A custom view takes priority over a custom layout id.
         */
        public void apply(VController alert) {

            if (view != null) {
                alert.setCustomTitleView(view);
            } else {
                if (title != null) {
                    alert.setTitle(title);
                }
                if (subTitle != null) {
                    alert.setDescription(subTitle);
                }
                if (icon != null) {
                    alert.setIconDrawable(icon);
                }
                if (iconId != 0) {
                    alert.setIconId(iconId);
                }

                if (iconAttrId != 0) {
                    // An attribute that does not resolve gives resource id 0, and setIconId(0)
                    // then clears the icon.
                    alert.setIconId(alert.resolveResourceId(iconAttrId));
                }
            }

            if (message != null) {
                alert.setMessage(message);
            }

            if (positiveText != null || positiveIcon != null) {
                alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null, positiveIcon);
            }

            if (negativeText != null || negativeIcon != null) {
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null, negativeIcon);
            }

            if (neutralText != null || neutralIcon != null) {
                alert.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener, null, neutralIcon);
            }

            if (items != null || cursor != null || adapter != null) {
                createListView(alert);

            }

            if (customView != null) {
                if (customPadding) {
                    alert.setCustomViewWithPadding(customView, viewSpacingLeft,
                            viewSpacingTop, viewSpacingRight, viewSpacingBottom);
                } else {
                    alert.setCustomView(customView);
                }
            } else if (customLayoutId != 0) {
                alert.setCustomLayout(customLayoutId);
            }
        }

        /**
         * The parameter is the controller, not a list. The list layout is inflated and cast to
         * RecycleListView, and an adapter is chosen by mode. The adapter, the checked row and the
         * list are stored on the controller for setupView to attach.
         */
        private void createListView(final VController listView) {
            final RecycleListView listSecondView = (RecycleListView) inflater.inflate(
                    listView.listLayout, null);
            ListAdapter adapter;
            if (multiChoice) {
                if (cursor == null) {
                    // Copies items into a new list, so the adapter does not change the caller's
                    // array.
                    adapter = new ArrayAdapter<CharSequence>(context,
                            listView.multiChoiceItemLayout, android.R.id.text1, new ArrayList<>(Arrays.asList(items))) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            final VCheckBoxTextView textView = v.findViewById(android.R.id.text1);
                            final View divider = v.findViewById(R.id.divider);
                            // On ROM 15 or later, every row but the last shows its divider, so the
                            // list does not end in a line.
                            if (VRomVersionUtils.getMergedRomVersion(context) >= 15 && divider != null) {
                                if (position == getCount() - 1) {
                                    divider.setVisibility(View.GONE);
                                } else {
                                    divider.setVisibility(View.VISIBLE);
                                }
                            }
                            VTextWeightUtils.setWeight60(textView);
                            if (checkedItems != null) {
                                textView.setChecked(checkedItems[position]);
                            }
                            // Each bound row gets its own click handler, which flips the check box
                            // and reports the new state.
                            v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        textView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null);
                                        textView.setChecked(!textView.isChecked());
                                        if (multiChoiceItemListener != null) {
                                            // checkedItems is updated only when a multi-choice
                                            // listener exists.
                                            if (checkedItems != null) {
                                                checkedItems[position] = textView.isChecked();
                                            }
                                            multiChoiceItemListener.onClick(listView.mDialog, position, textView.isChecked());
                                        }
                                    }
                            });

                            return v;
                        }
                    };
                } else {
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int mLabelIndex;
                        private final int mIsCheckedIndex;

                        {
                            // Column indices are resolved once, when the adapter is built;
                            // getColumnIndexOrThrow throws IllegalArgumentException if either
                            // column is missing.
                            final Cursor cursor = getCursor();
                            mLabelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                            mIsCheckedIndex = cursor.getColumnIndexOrThrow(isCheckedColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            CheckedTextView text = view.findViewById(android.R.id.text1);
                            VTextWeightUtils.setWeight60(text);
                            text.setText(cursor.getString(mLabelIndex));
                            // A row counts as checked only when its column holds exactly 1, and
                            // the state is stored on the list, not on the row view.
                            listSecondView.setItemChecked(cursor.getPosition(),
                                    cursor.getInt(mIsCheckedIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(listView.multiChoiceItemLayout,
                                    parent, false);
                        }
                    };
                }
            } else {
                // Single choice uses the single-choice row layout; plain lists use listItemLayout,
                // which the constructor may have replaced on ROM 15.
                int layout = singleChoice ? listView.singleChoiceItemLayout
                        : listView.listItemLayout;
                if (cursor != null) {
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int mLabelIndex;
                        {
                            final Cursor cursor = getCursor();
                            mLabelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            CheckedTextView text = view.findViewById(android.R.id.text1);
                            VTextWeightUtils.setWeight60(text);
                            text.setText(cursor.getString(mLabelIndex));
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(layout, parent, false);
                        }

                    };
                } else {
                    // A caller's adapter is used as is, with none of the row styling below.
                    adapter = this.adapter;
                    if (adapter == null) {

                        adapter = new ArrayAdapter<CharSequence>(context, layout,
                                android.R.id.text1, new ArrayList<>(Arrays.asList(items))) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                final TextView textView = v.findViewById(android.R.id.text1);
                                VTextWeightUtils.setWeight60(textView);
                                // Only plain rows get the pressed-state background; single-choice
                                // rows keep their layout's own.
                                if (!singleChoice) {
                                    if (VRomVersionUtils.getMergedRomVersion(context) >= 15) {
                                        v.setBackground(new VListItemSelectorDrawable(context, context.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
                                    } else {
                                        v.setBackground(new VListItemSelectorDrawable(context));
                                    }
                                }

                                final View divider = v.findViewById(R.id.divider);
                                if (VRomVersionUtils.getMergedRomVersion(context) >= 15 && divider != null) {
                                    if (position == getCount() - 1) {
                                        divider.setVisibility(View.GONE);
                                    } else {
                                        divider.setVisibility(View.VISIBLE);
                                    }
                                }


                                // The row's own click handler does the checking and notifying for
                                // rows built by this adapter.
                                v.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // single choice: only a newly picked item changes the checked state
                                        if (singleChoice && position != checkedItemPosition) {
                                            textView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null);
                                            if (listSecondView != null) {
                                                listSecondView.setItemChecked(position, true);
                                                listSecondView.setSelection(position);
                                            }
                                            checkedItemPosition = position;
                                        }
                                        if (itemListener != null) {
                                            itemListener.onClick(listView.mDialog, position);
                                            // Plain lists close after a pick; single-choice
                                            // dialogs stay open, so the user can change the
                                            // choice.
                                            if (!singleChoice) {
                                                listView.mDialog.dismiss();
                                            }
                                        }
                                    }
                                });

                                return v;
                            }
                        };
                    }
                }
            }
            // Copied before setupView runs; checkedItem is the position as it stands when the list
            // is built.
            listView.mAdapter = adapter;
            listView.checkedItem = checkedItemPosition;
            // An item listener takes priority; the multi-choice listener is installed here only
            // when no item listener is set.
            if (itemListener != null) {
                listSecondView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
                        itemListener.onClick(listView.mDialog, position);
                        if (!singleChoice) {
                            listView.mDialog.dismiss();
                        }
                    }
                });
            } else if (multiChoiceItemListener != null) {
                listSecondView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (checkedItems != null) {
                            // Reads the state the list recorded for the clicked row, so
                            // checkedItems matches the list's choice mode.
                            checkedItems[position] = listSecondView.isItemChecked(position);
                        }
                        multiChoiceItemListener.onClick(listView.mDialog, position,
                                listSecondView.isItemChecked(position));
                    }
                });
            }

            if (itemSelectedListener != null) {
                listSecondView.setOnItemSelectedListener(itemSelectedListener);
            }

            // singleChoice wins if both modes are set; otherwise the list keeps its default choice
            // mode.
            if (singleChoice) {
                listSecondView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (multiChoice) {
                listSecondView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            listView.mListView = listSecondView;
        }

    }


    /**
     * Null before setupView.
     */
    public VCustomRoundRectLayout getRoundRectLayout() {
        return this.roundRectLayout;
    }

    /**
     * Resolves a theme attribute to a resource id through the wrapped context; an attribute that
     * does not resolve leaves the new TypedValue's id at 0.
     */
    public int resolveResourceId(int id) {
        TypedValue outValue = new TypedValue();
        this.context.getTheme().resolveAttribute(id, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Null when AlertParams built no list.
     */
    public ListView getListView() {
        return mListView;
    }

    /**
     * These view getters return null until installContent has run setupView, and the title getter
     * also returns null when a custom title view is used.
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getMessageView() {
        return mMessageView;
    }

    public View getTopCoverView() {
        return topCoverView;
    }

    public VCustomScrollView getTopScrollView() {
        return this.topScrollView;
    }

    /**
     * False before installContent; afterwards true only when a custom view was set and
     * VDialogUtils.hasTextEditor reported true for it.
     */
    public boolean hasInputView() {
        return this.hasInputViewFlag;
    }
}
