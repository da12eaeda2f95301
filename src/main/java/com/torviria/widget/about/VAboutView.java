package com.torviria.widget.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBackDefaultImpl;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;

import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VNestScrollViewScrollBlur;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.IResponsive;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

/**
 * 关于页面视图。
 */
public class VAboutView extends RelativeLayout implements IResponsive, OnScrollCalculatedListener {
    /**
     * Context from ResMapManager.getRomBridge for the constructor context; it supplies colors,
     * most dimensions, the package manager, the Activity for responsive binding, and starts the
     * ICP link activity.
     */
    private final Context resContext;
    /**
     * The raw constructor context, used only to inflate the layout.
     */
    private Context inflateContext;
    private VToolbar titleBar;
    private ImageView appIcon;
    private RelativeLayout appInfoContainer;
    private TextView appNameView, appVersionView, agreementPolicyView, copyRightView, icpView;
    private NestedScrollView scrollView;
    private NestedScrollLayout scrollLayout;
    /**
     * These are the views' own layout params, fetched in initView, so updateLayoutForState changes
     * margins by writing straight into them.
     */
    private LinearLayout.LayoutParams agreementPolicyParams, copyRightParams, icpParams;
    private RelativeLayout.LayoutParams preferenceParams;
    private FrameLayout preferenceContainer;
    /**
     * Pixel size chosen by updateDimensions; initView applies it to the icon once, when the views
     * are created.
     */
    private int appIconSize;
    /**
     * Set by setPreferenceVisible; updateAppInfoPaddingTop reads it only in the tablet
     * modal-dialog case.
     */
    private boolean hasPreference = false;
    private boolean isInModalDialog = false;
    /**
     * Last offset from onScrollTopCalculated, reapplied to the toolbar on configuration change
     * when blur is enabled.
     */
    private float titleBlurAlpha = 0.0f;
    /**
     * Gates text and background colors being reapplied on attach and on configuration change.
     */
    private boolean colorRefreshEnabled = true;
    private boolean isCompatible = false;
    /**
     * Initialised from the global blur setting; getContext() is usable here because field
     * initialisers run after the super constructor. setBlurEnabled overrides it, but it is read
     * only on attach and on configuration change.
     */
    private boolean blurEnabled = VBlurUtils.isGlobalBlurEnabled(getContext());
    private BaseStateManager stateManager;
    private boolean isGlobalTheme = false;
    private int uiMode;
    private static final String ICP_JUMP_URL = "https://beian.miit.gov.cn/";

    /**
     * Pixel sizes read once in the constructor from the constructor context; the final ones are
     * not re-read after configuration changes.
     */
    private int preferenceMarginTopSplit;
    private final int agreementPolicyMarginBottom, agreementPolicyMarginBottomSplit, copyRightMarginBottom, copyRightMarginBottomSplit;

    private int navigationBarBottom;

    /**
     * Sorts the state into four wide or split cases from device and window matches; if any one
     * holds, the compact split margins apply, otherwise the defaults come back.
     */
    private void updateLayoutForState(ResponsiveState state) {
        boolean isHorizontal = false;
        boolean isSplitMode = false;
        boolean isWideWindow = false;
        boolean isSmallMode = false;

        isHorizontal = !state.matchesDevice(2) && state.matchesWindow(256);

        isSplitMode = state.matchesDevice(4) && (ResponsiveCalculate.isValidWindowMode(state.getWindow()) || ResponsiveCalculate.rotationToOrientation(state.rotation) == Configuration.ORIENTATION_LANDSCAPE);

        isWideWindow = (state.matchesDevice(1) || state.matchesDevice(16)) && (ResponsiveCalculate.isValidWindowMode(state.getWindow()) || ResponsiveCalculate.rotationToOrientation(state.rotation) == Configuration.ORIENTATION_LANDSCAPE);

        isSmallMode = state.matchesDevice(8) && state.matchesWindow(14);
        // One true case is enough to choose the split margins; all four must be false for the
        // default branch.
        boolean isLandscape = isHorizontal || isSplitMode || isWideWindow || isSmallMode;
        // Recomputes appInfoPaddingTop, appIconSize and preferenceMarginTop before the default
        // branch reads them; the flag is true only for a valid window mode in portrait rotation.
        updateDimensions(ResponsiveCalculate.isValidWindowMode(state.getWindow()) && ResponsiveCalculate.rotationToOrientation(state.rotation) == Configuration.ORIENTATION_PORTRAIT);
        if (isLandscape) {
            // Each margin change is guarded by visibility, so a view made visible later keeps
            // stale margins until the next responsive pass.
            if (appInfoContainer.getVisibility() == VISIBLE) {
                // The wide/split layout drops the app-info top padding completely.
                appInfoContainer.setPadding(0, 0, 0, 0);
            }
            if (copyRightView.getVisibility() == VISIBLE) {
                copyRightParams.bottomMargin = copyRightMarginBottomSplit;
            }
            if (icpView.getVisibility() == VISIBLE) {
                icpParams.bottomMargin = agreementPolicyMarginBottomSplit;
            }
            if (agreementPolicyView.getVisibility() == VISIBLE) {
                agreementPolicyParams.bottomMargin = agreementPolicyMarginBottomSplit;
            }
            if (preferenceContainer.getVisibility() == VISIBLE) {
                preferenceParams.topMargin = preferenceMarginTopSplit;
            }
        } else { // 恢复
            if (appInfoContainer.getVisibility() == VISIBLE) {
                appInfoContainer.setPadding(0, appInfoPaddingTop, 0, 0);
            }
            if (copyRightView.getVisibility() == VISIBLE) {
                if (isInModalDialog) {
                    copyRightParams.bottomMargin = VResUtils.getDimensionOrIntegerRes(resContext, R.dimen.torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5);
                } else {
                    // Takes the larger of inset and margin so the text clears the navigation bar;
                    // an inset of 48 with a margin of 30 gives 48, and an inset of 0 gives 30.
                    copyRightParams.bottomMargin = Math.max(navigationBarBottom, copyRightMarginBottom);
                }
            }
            if (icpView.getVisibility() == VISIBLE) {
                // The ICP line uses the agreement-policy margin in both branches.
                icpParams.bottomMargin = agreementPolicyMarginBottom;
            }
            if (agreementPolicyView.getVisibility() == VISIBLE) {
                agreementPolicyParams.bottomMargin = agreementPolicyMarginBottom;
            }
            if (preferenceContainer.getVisibility() == VISIBLE) {
                preferenceParams.topMargin = preferenceMarginTop;
            }
        }

    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    public VToolbar getTitleBar() {
        return titleBar;
    }

    /**
     * Both values are recomputed by updateDimensions; appInfoPaddingTop is also passed to every
     * blur scroll calculation.
     */
    private int preferenceMarginTop;
    private int appInfoPaddingTop;

    /**
     * 根据设备类型、分屏及模态窗状态计算应用信息区域的顶部内边距
     *
     * @param isUnfoldSplit 是否为折叠屏展开的分屏状态
     */
    private void updateAppInfoPaddingTop(boolean isUnfoldSplit) {
        // Phones keep this default. Tablets choose in order: split, then modal dialog (with or
        // without preferences), then the general tablet value.
        int appInfoPaddingTopId = R.dimen.torviria_about_app_info_padding_top_rom13_5;
        if (VDeviceUtils.isTablet()) { //平板
            if (isUnfoldSplit) { // 分屏
                // The split case reuses the same dimension id as the split case of
                // updatePreferenceMarginTop.
                appInfoPaddingTopId = R.dimen.torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5;
            } else if (isInModalDialog) { //模态窗
                if (hasPreference) { // 有偏好设置
                    appInfoPaddingTopId = R.dimen.torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5;
                } else {
                    appInfoPaddingTopId = R.dimen.torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5;
                }
            } else { //平板，除模态窗和分屏之外
                appInfoPaddingTopId = R.dimen.torviria_pad_about_app_info_padding_top_rom13_5;
            }
        }
        // Turns the chosen dimension id into whole pixels using resContext resources.
        appInfoPaddingTop = resContext.getResources().getDimensionPixelSize(appInfoPaddingTopId);
    }

    /**
     * 根据设备类型、分屏、模态窗及横竖屏状态计算偏好设置区域的顶部外边距
     *
     * @param isUnfoldSplit 是否为折叠屏展开的分屏状态
     */
    private void updatePreferenceMarginTop(boolean isUnfoldSplit) {
        // Phones keep this default. Tablets choose in order: split, modal dialog, then landscape
        // or portrait.
        int aboutPreferenceMarginTopDimenId = R.dimen.torviria_about_preference_margin_top_rom13_5;
        if (VDeviceUtils.isTablet()) { //平板
            if (isUnfoldSplit) { // 分屏
                aboutPreferenceMarginTopDimenId = R.dimen.torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5;
            } else if (isInModalDialog) { //模态窗
                aboutPreferenceMarginTopDimenId = R.dimen.torviria_pad_modal_dialog_about_preference_margin_top_rom13_5;
            } else { // 平板，除模态窗和分屏之外
                // Orientation is read from resContext's current configuration, not from the
                // ResponsiveState.
                if (resContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    aboutPreferenceMarginTopDimenId = R.dimen.torviria_pad_landscape_about_preference_margin_top_rom13_5;
                } else {
                    aboutPreferenceMarginTopDimenId = R.dimen.torviria_pad_about_preference_margin_top_rom13_5;
                }
            }
        }
        preferenceMarginTop = resContext.getResources().getDimensionPixelSize(aboutPreferenceMarginTopDimenId);
    }

    /**
     * 更新内边距、图标尺寸及偏好设置外边距
     *
     * @param isUnfoldSplit 是否为折叠屏展开的分屏状态
     */
    private void updateDimensions(boolean isUnfoldSplit) {
        updateAppInfoPaddingTop(isUnfoldSplit);
        int imageSize = R.dimen.torviria_about_app_icon_width_height_rom13_5;
        // A tablet inside a modal dialog keeps the phone icon size.
        if (VDeviceUtils.isTablet() && !isInModalDialog) { // 平板且不在模态窗展示
            imageSize = R.dimen.torviria_pad_about_app_icon_width_height_rom13_5;
        }
        // Only stored here; resizing the icon view happens in initView.
        appIconSize = resContext.getResources().getDimensionPixelSize(imageSize);
        updatePreferenceMarginTop(false);
    }

    /**
     * 加载布局并初始化各控件。
     */
    private void initView() {
        // Debug log tagged with the class's simple name.
        VLogUtils.d(VAboutView.class.getSimpleName(), "initView_vabout_5.0.2.2");
        // Guard so the layout is inflated once; rootView is null only before the first call.
        if (rootView == null) {
            final int rootPadding = 0;
            // With attachToRoot true, inflate adds the layout to this view and returns this view,
            // so the lookups below search this view's subtree.
            rootView = LayoutInflater.from(inflateContext).inflate(R.layout.torviria_about_view_layout_rom13_5, VAboutView.this, true);
            titleBar = rootView.findViewById(R.id.vigour_title_bar_group);
            // The navigation icon is chosen by a numeric code passed to VToolbar.
            titleBar.setNavigationIcon(3909);
            titleBar.setTitleDividerVisibility(true);
            // Raises the toolbar above the scroll content, which scrolls beneath it.
            titleBar.bringToFront();
            appInfoContainer = rootView.findViewById(R.id.vigour_app_info_container);
            appIcon = rootView.findViewById(R.id.vigour_app_icon);
            VViewUtils.setLayoutSize(appIcon, appIconSize, appIconSize);
            // Content views start INVISIBLE, which keeps their space, until a setter shows them;
            // the preference container below starts GONE and takes no space.
            appIcon.setVisibility(INVISIBLE);
            appNameView = rootView.findViewById(R.id.vigour_app_name);
            appNameView.setVisibility(INVISIBLE);
            VTextWeightUtils.setWeight70(appNameView);
            appVersionView = rootView.findViewById(R.id.vigour_app_version);
            appVersionView.setVisibility(INVISIBLE);
            VTextWeightUtils.setWeight60(appVersionView);
            agreementPolicyView = rootView.findViewById(R.id.vigour_agreement_policy);
            agreementPolicyView.setVisibility(INVISIBLE);
            VTextWeightUtils.setWeight60(agreementPolicyView);
            // LinkMovementMethod makes clickable spans in the policy text respond to taps; the
            // transparent highlight hides the press color.
            agreementPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementPolicyView.setHighlightColor(resContext.getResources().getColor(android.R.color.transparent));
            // The cast requires the view's parent in the layout to be a LinearLayout; any other
            // parent throws ClassCastException.
            agreementPolicyParams = (LinearLayout.LayoutParams) agreementPolicyView.getLayoutParams();

            copyRightView = rootView.findViewById(R.id.vigour_copy_right);
            copyRightView.setVisibility(INVISIBLE);
            VTextWeightUtils.setWeight60(copyRightView);
            copyRightParams = (LinearLayout.LayoutParams) copyRightView.getLayoutParams();

            // Visibility is not changed here, so the ICP line keeps whatever the layout file sets
            // until setIcp runs.
            icpView = rootView.findViewById(R.id.icp_view);
            VTextWeightUtils.setWeight60(icpView);
            icpParams = (LinearLayout.LayoutParams) icpView.getLayoutParams();

            preferenceContainer = rootView.findViewById(R.id.vigour_preference_container);
            preferenceContainer.setVisibility(GONE);
            preferenceParams = (RelativeLayout.LayoutParams) preferenceContainer.getLayoutParams();
            nameAndVersionLayout = rootView.findViewById(R.id.vigour_app_name_and_version);
            // A null view is passed as the scroll-change view to every blur calculation.
            final View scrollChangeListener = null;
            final VNestScrollViewScrollBlur scrollBlur = new VNestScrollViewScrollBlur();
            scrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
            scrollView = rootView.findViewById(R.id.nested_scroll_view);
            // The title callback is registered before the first blur calculation so scroll padding
            // follows the toolbar height.
            setupTitleCallBack();
            // Sets accessibility traversal so the toolbar is read before the scroll content.
            titleBar.setAccessibilityTraversalBefore(scrollLayout.getId());
            scrollLayout.setAccessibilityTraversalAfter(titleBar.getId());
            scrollLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            // First calculation so the toolbar alpha matches the starting scroll position before
            // any scroll event arrives.
            scrollBlur.calculateScroll(scrollView, appInfoPaddingTop, rootPadding, titleBar, scrollChangeListener, VAboutView.this);
            scrollLayout.setNestedListener(new NestedScrollListener() {
                @Override
                public void OnFlingOverScrollStart() {
                }

                @Override
                public void OnFlingOverScrollEnd() {
                }

                @Override
                public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Every scroll change recomputes the top offset, which comes back through
                    // onScrollTopCalculated.
                    scrollBlur.calculateScroll(scrollView, appInfoPaddingTop, rootPadding, titleBar, scrollChangeListener, VAboutView.this);
                }

                @Override
                public void OnTransContent(float offset) {
                    // During spring overscroll the content is translated rather than scrolled, so
                    // the fast scroller is moved by the same offset and the nested variant of the
                    // blur calculation is used.
                    if (scrollView instanceof VFastNestedScrollView) {
                        ((VFastNestedScrollView) scrollView).scrollFastScrollerTo(offset);
                    }
                    scrollBlur.calculateNestedScroll(scrollView, appInfoPaddingTop, rootPadding, titleBar, scrollChangeListener, offset, VAboutView.this);
                }

                @Override
                public void OnUserInterruptScroll() {
                }
            });
        }
    }

    /**
     * When the toolbar reports its top padding, the scroll view takes it as top padding so content
     * starts below the toolbar, with clipping off so content can scroll under it.
     */
    private void setupTitleCallBack() {
        titleBar.addTitleCallBack(new VToolBarTitleCallBackDefaultImpl() {
            public void applyTitleTopPadding(int start, int top) {
                VViewUtils.setClipChildrenAndPadding(scrollView, false);
                // A hidden toolbar contributes no padding.
                if (!VViewUtils.isVisible(titleBar)) {
                    top = 0;
                }
                VViewUtils.setPaddingRelativeIfChanged(scrollView, scrollView.getPaddingStart(), top, scrollView.getPaddingEnd(), scrollView.getPaddingBottom());

                ((VFastNestedScrollView) scrollView).setScrollbarPadding(top, 0);
                // Scrolls toward the top by the padding amount after padding and scrollbar padding
                // are updated.
                scrollView.scrollBy(0, -top);
            }
        }, true);
    }

    /**
     * 检测是否安装了该包名的应用
     */
    private boolean isAppInstalled(String packagename) {
        // Returns true exactly when getPackageInfo finds the package; NameNotFoundException means
        // false. The GET_ACTIVITIES flag only affects what the returned info holds.
        PackageManager manager = resContext.getPackageManager();
        try {
            manager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 刷新无障碍朗读信息
     */
    private void updateAccessibilityInfo() {
        // Replaces the delegate on each call. The description is built when the node is
        // initialised, so it reflects the current text.
        ViewCompat.setAccessibilityDelegate(nameAndVersionLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // A visible name "Notes" and version "1.0" give "Notes,1.0"; a name alone gives
                // "Notes,"; if neither is visible the default description is left as is.
                StringBuilder builder = new StringBuilder();
                if (appNameView.getVisibility() == VISIBLE) {
                    builder.append(appNameView.getText());
                    builder.append(",");
                }
                if (appVersionView.getVisibility() == VISIBLE) {
                    builder.append(appVersionView.getText());
                }
                if (builder.length() > 0) {
                    info.setContentDescription(builder.toString());
                }
            }
        });
    }

    public VAboutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: isInModalDialog is read before updateDimensions picks dimensions,
     * updateDimensions runs before initView sizes the icon, and binding comes last because
     * onBindResponsive passes the state to updateLayoutForState, which reads the views.
     */
    public VAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        resContext = ResMapManager.getRomBridge(context);
        inflateContext = context;
        uiMode = resContext.getResources().getConfiguration().uiMode;
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.2");
        // Reads only the modal-dialog flag, defaulting to false; recycle releases the TypedArray.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VAboutView, defStyleAttr, 0);
        isInModalDialog = ta.getBoolean(R.styleable.VAboutView_isInModalDialog, false);
        ta.recycle();

        preferenceMarginTopSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_preference_margin_top_split_13_5);

        agreementPolicyMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_agreement_policy_margin_bottom_rom13_5);

        agreementPolicyMarginBottomSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_agreement_policy_margin_bottom_split_rom13_5);

        copyRightMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_copy_right_margin_bottom_rom13_5);

        copyRightMarginBottomSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_copy_right_margin_bottom_split_rom13_5);
        // A global theme keeps its own backgrounds; attach and configuration-change code then skip
        // setting them.
        isGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        updateDimensions(false);
        initView();
        stateManager = new BaseStateManager();
        stateManager.bindResponsive(this);
        VLogUtils.d(VAboutView.class.getSimpleName(), "vabout_5.0.2.2");
    }

    /**
     * 获取应用信息控件的TextView对象。
     *
     * @return TextView对象。
     */
    public TextView getAppVersionView() {
        return appVersionView;
    }

    /**
     * 获取应用图标的对象。
     *
     * @return ImageView对象。
     */
    public ImageView getAppIcon() {
        return appIcon;
    }

    /**
     * 获取应用版权控件的TextView对象。
     *
     * @return TextView对象
     */
    public TextView getCopyRightView() {
        return copyRightView;
    }

    /**
     * 获取应用用户协议与隐私政策显示区域控件的TextView对象。
     *
     * @return TextView对象
     */
    public TextView getAgreementPolicyView() {
        return agreementPolicyView;
    }

    /**
     * 设置应用图标。
     *
     * @param appIconDrawable 所要设置图片的drawable对象。
     */
    public void setAppIcon(Drawable appIconDrawable) {
        // Shows the icon before setting the drawable; a null drawable still makes it visible.
        appIcon.setVisibility(VISIBLE);
        appIcon.setImageDrawable(appIconDrawable);
    }

    /**
     * 设置应用名称控件
     *
     * @param appNameStr 要显示的文本。
     */
    public void setAppName(String appNameStr) {
        // Each text setter makes its view visible, sets the text and color; name and version also
        // rebuild the accessibility delegate so the combined description covers both.
        appNameView.setVisibility(VISIBLE);
        appNameView.setText(appNameStr);
        appNameView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_name_text_color_rom13_5));
        updateAccessibilityInfo();
    }

    /**
     * 设置应用信息控件
     *
     * @param appVersionStr 要显示的文本。
     */
    public void setAppVersion(String appVersionStr) {
        appVersionView.setVisibility(VISIBLE);
        appVersionView.setText(appVersionStr);
        appVersionView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_info_text_color_rom13_5));
        updateAccessibilityInfo();
    }

    /**
     * 设置协议区域内容控件
     *
     * @param agreementPolicyCharSequence 要显示的文本
     */
    public void setAgreementPolicy(CharSequence agreementPolicyCharSequence) {
        agreementPolicyView.setVisibility(VISIBLE);
        agreementPolicyView.setText(agreementPolicyCharSequence);
        agreementPolicyView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
    }

    /**
     * 设置版权信息控件
     *
     * @param copyrightStr 要显示的文本。
     */
    public void setCopyRight(String copyrightStr) {
        copyRightView.setVisibility(VISIBLE);
        copyRightView.setText(copyrightStr);
        copyRightView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
    }

    /**
     * 设置ICP信息控件,使用默认的ICP跳转链接：https://beian.miit.gov.cn/
     *
     * @param icpStr 要显示的文本
     */
    public void setIcp(String icpStr) {
        // Uses the default link and a null listener, so setIcp falls back to its built-in click
        // handler.
        setIcp(icpStr, ICP_JUMP_URL, null);
    }

    /**
     * 设置ICP信息控件,使用默认的ICP跳转链接
     *
     * @param icpString  要显示的文本
     * @param ClickEvent icp点击事件的监听回调函数，为null时使用默认跳转。
     */
    public void setIcp(String icpString, OnClickListener ClickEvent) {

        // A null listener here also falls back to the built-in handler with the default link.
        setIcp(icpString, ICP_JUMP_URL, ClickEvent);
    }

    /**
     * 设置ICP信息控件；未设置点击事件时点击打开链接，若安装了 vivo 浏览器则用其打开
     *
     * @param icpString   要显示的文本
     * @param icpURL      设置icp信息对应的跳转链接。
     * @param ClickEvent  icp点击事件的监听回调函数。
     */
    public void setIcp(String icpString, String icpURL, OnClickListener ClickEvent) {

        // Shows the ICP line and adds the standard touch animation before the click behavior is
        // wired.
        icpView.setVisibility(VISIBLE);
        VViewUtils.applyDefaultTouchAnimation(icpView);
        View.OnClickListener ICPClickEvent = ClickEvent;
        // Only when no listener is supplied does a tap open icpURL through an ACTION_VIEW intent.
        if (ClickEvent == null) {
            ICPClickEvent = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(icpURL));
                    // NEW_TASK is needed because resContext may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If a fixed browser package is installed, the intent targets it; otherwise
                    // the system resolves any handler, and startActivity throws
                    // ActivityNotFoundException if none exists.
                    if (isAppInstalled("com.vivo.browser")) {
                        intent.setPackage("com.vivo.browser");
                    }
                    resContext.startActivity(intent);
                }
            };
        }
        icpView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
        icpView.setOnClickListener(ICPClickEvent);
        icpView.setText(icpString);
    }

    /**
     * 设置偏好设置区域是否显示，并重新计算布局
     *
     * @param hasPreference 是否显示偏好设置区域
     */
    public void setPreferenceVisible(boolean hasPreference) {
        // hasPreference also changes the tablet modal-dialog app-info padding.
        this.hasPreference = hasPreference;
        preferenceContainer.setVisibility(hasPreference ? VISIBLE : GONE);
        // Binding again runs updateLayoutForState, so the newly visible container gets its top
        // margin and padding is recomputed.
        stateManager.bindResponsive(this);
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        // Kept so onApplyWindowInsets can rerun the layout with the latest state.
        responsiveState = state;
        updateLayoutForState(responsiveState);
    }

    @Override
    public Activity getResponsiveSubject() {
        // The Activity behind resContext is the subject the responsive manager observes.
        return VViewUtils.getActivityFromContext(resContext);
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState curState, boolean isCallbackConfigurationChange) {
        responsiveState = curState;
        updateLayoutForState(responsiveState);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // 通知 BaseStateManager 配置变化
        super.onConfigurationChanged(newConfig);
        // The manager is told first; the current alpha and colors are then reapplied so resources
        // for the new configuration, such as night mode, take effect.
        stateManager.onConfigurationChanged(newConfig);
        if (blurEnabled) {
            titleBar.setVToolbarBlureAlpha(titleBlurAlpha);
        }
        if (colorRefreshEnabled) {
            appNameView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_name_text_color_rom13_5));
            appVersionView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_info_text_color_rom13_5));
            icpView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
            copyRightView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
            agreementPolicyView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
            // Under a global theme the background is left alone.
            if (!isGlobalTheme) {
                setBackgroundColor(resContext.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The system toolbar background starts at alpha 0 only when there is no global theme, blur
        // is on, and the ROM version is at least 15 or compatible mode is off; ROM 14 with
        // isCompatible true takes the else branch.
        if (!isGlobalTheme && blurEnabled && (VRomVersionUtils.getMergedRomVersion(resContext) >= 15f || !isCompatible)) {
            titleBar.setVToolbarBlureAlpha(0);
            titleBar.setUseVToolbarOSBackground(true);
        } else {
            // Without OS blur, the toolbar gets a solid background matching the page, unless a
            // global theme supplies its own.
            if (colorRefreshEnabled && !isGlobalTheme) {
                titleBar.setCustomVToolBarBackground(
                        new ColorDrawable(resContext.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5)));
            }
            titleBar.setUseVToolbarOSBackground(isGlobalTheme);
        }
        if (colorRefreshEnabled && !isGlobalTheme) {
            setBackgroundColor(resContext.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5));
        }
    }

    public void setPrivacyDefaultTextColor(int defaultTextColor) {
        // Only has an effect when the policy view is a ClickableSpanTextView; otherwise nothing
        // happens.
        if (agreementPolicyView instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) agreementPolicyView).setDefaultColor(defaultTextColor);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (agreementPolicyView != null && agreementPolicyView instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) agreementPolicyView).setFollowSystemColor(followSystemColor);
        }
    }

    public void setTitleBarText(String text) {
        titleBar.setTitle(text);
    }

    /**
     * Read on attach and on configuration change, so call it before attach to affect the initial
     * toolbar background.
     */
    public void setBlurEnabled(boolean blurEnable) {
        blurEnabled = blurEnable;
    }

    /**
     * 是否兼容式模糊背景
     *
     * @param isCompatible 是兼容式模糊背景true，还是原生式模糊背景false
     */

    public void setCompatible(boolean isCompatible) {
        // Consulted only on attach, and only when the ROM version is below 15.
        this.isCompatible = isCompatible;
    }

    public void setNavigationContentDescription(String description) {
        titleBar.setNavigationContentDescription(description);
    }

    /**
     * 用来设置导航图标的点击事件。
     *
     * @param listener {@link android.view.View.OnClickListener}。
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        titleBar.setNavigationOnClickListener(listener);
    }

    /**
     * The bottom offset is not used by this view.
     */
    @Override
    public void onScrollBottomCalculated(float offset) {
    }

    @Override
    public void onScrollTopCalculated(float offset) {
        // Stored so the alpha can be restored after a configuration change; if toolbar blur
        // failed, the offset fades the title divider instead.
        titleBlurAlpha = offset;
        if (titleBar.isBlurSuccess()) {
            titleBar.setVToolbarBlureAlpha(offset);
        } else {
            titleBar.setTitleDividerAlpha(offset);
        }
    }

    /**
     * Latest state from the responsive callbacks; onApplyWindowInsets reuses it.
     */
    private ResponsiveState responsiveState;
    private LinearLayout nameAndVersionLayout;
    /**
     * Set once by initView; since inflate attached to this view, it refers to this view.
     */
    private View rootView;

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and up, reads the navigation-bar bottom inset; older versions keep the
            // previous value.
            navigationBarBottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        updateLayoutForState(responsiveState);

        return super.onApplyWindowInsets(insets);
    }

}
