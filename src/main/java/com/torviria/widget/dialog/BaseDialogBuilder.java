/*
 * Builds the scrollable content area of a dialog and leaves creating the dialog itself to
 * subclasses. Each content setter records a bit in flags. It lazily inflates the shared ScrollView
 * and its inner LinearLayout through initContentView, appends one theme-chosen layout to that
 * LinearLayout, and hands the same ScrollView to the abstract setContentView. Pieces therefore
 * appear in the order the setters are called. The recorded flags later drive adjustCheckBoxLayout,
 * and textChangeListener start-aligns the checkbox and description once a message view reports
 * wrapping.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

import java.util.List;

/**
 * 弹窗构建器基类，负责组装滚动内容区域中的各类自定义内容
 */
public abstract class BaseDialogBuilder {

    /**
     * Themed wrapper built in the constructor and then replaced by the ResMapManager-adapted
     * context; every inflation and style lookup below goes through it.
     */
    protected Context context;

    /**
     * Bit set of added content: 0x20 description, 0x40 first message, 0x100 custom message, 0x800
     * checkbox, 0x1000 progress, 0x2000 loading, 0x4000 checked items, 0x80000 custom view. This
     * class only ORs bits in.
     */
    protected int flags = 0;
    protected int extraFlags = 0;

    // 内容区域
    protected ScrollView scrollView = null;
    /**
     * Inner LinearLayout (id scroll_ll) of scrollView; both stay null until the first content
     * setter calls initContentView, and every later setter appends to this same instance.
     */
    protected LinearLayout contentLayout = null;

    protected CustomProgressBar progressBar = null; // 进度条
    protected TextView progressNumView = null;
    protected TextView progressPercentView = null;
    protected TextView titleView = null;
    protected VCustomTextView customMessageView = null;
    protected VDialogContentMessageTextView firstMessageView = null;
    protected VDialogContentMessageTextView secondMessageView = null;
    protected VCustomTextView descriptionView = null; // 描述
    protected TextView titleTextView = null;
    protected ImageView iconView = null; // 图标
    protected CustomCheckBox checkBox = null;

    protected DialogInterface.OnShowListener onShowListener = null;
    /**
     * Compared with 2 in setCheckedItems; this class never assigns it, so it stays 0 unless a
     * subclass sets it.
     */
    protected int listType;

    /**
     * Non-positive themeResId values are treated as type codes and mapped through getStyleForType,
     * e.g. -4 picks the list style and 0 falls to the default alert style; positive values are
     * used as the style resource directly.
     */
    public BaseDialogBuilder(Context context, int themeResId) {
        if (themeResId <= 0) {
            this.context = new ContextThemeWrapper(context, getStyleForType(themeResId));
        } else {
            this.context = new ContextThemeWrapper(context, themeResId);
        }
        // The themed wrapper is passed through the device bridge, and the adapted context returned
        // replaces it.
        this.context = ResMapManager.getDeviceBridge(this.context).getAdaptedContext(true);
    }

    public abstract Dialog create();

    /**
     * 标题
     */
    public abstract BaseDialogBuilder setTitle(CharSequence title);

    public abstract BaseDialogBuilder setTitleRes(int titleRes);

    /**
     * 图标
     */
    public abstract BaseDialogBuilder setIconRes(int iconRes);

    /**
     * 主要内容
     */
    public abstract BaseDialogBuilder setMessage(CharSequence message);

    public abstract BaseDialogBuilder setMessageRes(int messageRes);

    /**
     * 设置dialog是否可取消
     */
    public abstract BaseDialogBuilder setCancelable(boolean cancelable);

    /**
     * dialog正向按钮
     */
    public abstract BaseDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    /**
     * dialog负向按钮
     */
    public abstract BaseDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    /**
     * dialog中立按钮
     */
    public abstract BaseDialogBuilder setNeutralButton(int textRes, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    /**
     * 自定义主要信息文本
     */
    public BaseDialogBuilder setCustomMessage(CharSequence message) {
        flags |= 0x00000100;
        // Creates the shared scroll container on the first content call; later calls reuse it so
        // all content stacks in one LinearLayout.
        if (scrollView == null) {
            initContentView();
        }
        // Reads the layout from the VDialog styleable with Vigour_VDialog_Alert as default style,
        // so a theme can swap the layout and the built-in one is the fallback; the TypedArray is
        // recycled before inflating.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourMessageLayout3, R.layout.torviria_dialog_vigour_message_custom);
        typedArray.recycle();
        View customView = View.inflate(getContext(), customContentView, null);
        customMessageView = customView.findViewById(R.id.message_custom);
        customMessageView.setText(message);
        // Registers the shared listener so that if this text wraps to several lines the checkbox
        // and description switch to start alignment.
        customMessageView.setOnTextViewChangeListener(textChangeListener);
        contentLayout.addView(customView);
        // Passes the same ScrollView on every call, so repeated content calls re-submit one
        // container instead of replacing earlier content.
        return setContentView(scrollView);
    }

    /**
     * 首行信息文本
     */
    public BaseDialogBuilder setFirstMessage(CharSequence message) {
        // Same inflate-and-append sequence as setCustomMessage, using the first-message layout and
        // a VDialogContentMessageTextView.
        flags |= 0x00000040;
        if (scrollView == null) {
            initContentView();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourMessageLayout1, R.layout.torviria_dialog_vigour_message_first);
        typedArray.recycle();
        View customView = View.inflate(getContext(), customContentView, null);
        firstMessageView = customView.findViewById(R.id.message1);
        firstMessageView.setText(message);
        firstMessageView.setOnTextViewChangeListener(textChangeListener);
        contentLayout.addView(customView);
        return setContentView(scrollView);
    }

    /**
     * 描述信息文本
     */
    public BaseDialogBuilder setDescription(CharSequence message) {
        // The view is kept in descriptionView, which adjustCheckBoxLayout and textChangeListener
        // later re-align to start.
        flags |= 0x00000020;
        if (scrollView == null) {
            initContentView();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourDescriptionMessageLayout, R.layout.torviria_dialog_vigour_description_message);
        typedArray.recycle();
        View customView = View.inflate(getContext(), customContentView, null);
        descriptionView = customView.findViewById(R.id.content_description);
        descriptionView.setText(message);
        descriptionView.setOnTextViewChangeListener(textChangeListener);
        contentLayout.addView(customView);
        return setContentView(scrollView);
    }

    /**
     * 复选框提示信息
     */
    public BaseDialogBuilder setCheckBoxMessage(CharSequence message) {
        // Builds a checkbox row: text color and appearance come from the theme, the box itself
        // from CustomCheckBox.create, and it goes into the inflated layout's
        // content_checkbox_layout.
        flags |= 0x00000800;
        if (scrollView == null) {
            initContentView();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourCheckBoxMessageLayout, R.layout.torviria_dialog_vigour_checkbox_message);
        int dialogMessageCheckboxStyle = typedArray.getResourceId(R.styleable.VDialog_dialogMessageCheckboxStyle, R.style.VTextAppearance_Vigour_DialogMessage_Description);

        int dialogMessageCheckboxTextColor;
        // ROM 15 and later read a separate color attribute; both branches fall back to the same
        // color resource.
        if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f) {
            dialogMessageCheckboxTextColor = typedArray.getResourceId(R.styleable.VDialog_dialogMessageCheckboxTextColorRom15, R.color.torviria_dialog_content_description_rom13_5);
        } else {
            dialogMessageCheckboxTextColor = typedArray.getResourceId(R.styleable.VDialog_dialogMessageCheckboxTextColor, R.color.torviria_dialog_content_description_rom13_5);
        }

        typedArray.recycle();
        View customView = View.inflate(getContext(), customContentView, null);
        LinearLayout linearLayout = customView.findViewById(R.id.content_checkbox_layout);
        // Stored in checkBox for getCheckBoxView and the alignment code; a second call replaces
        // the reference while the earlier row stays in the layout.
        checkBox = CustomCheckBox.create(getContext());
        CheckBox android_checkBox = (CheckBox) checkBox.getView();
        // The color id is applied only when the wrapper produced a VDialogCustomCheckBox; a plain
        // CheckBox keeps the colors from the text appearance set below.
        if (android_checkBox instanceof VDialogCustomCheckBox) {
            ((VDialogCustomCheckBox) android_checkBox).setTextColorResId(dialogMessageCheckboxTextColor);
        }
        android_checkBox.setTextAppearance(getContext(), dialogMessageCheckboxStyle);
        android_checkBox.setText(message);
        // 配置复选框的视图属性
        BaseViewAttr baseViewAttr = ParserUtil.getOrCreateViewAttr(android_checkBox);
        // Marks the checkbox for the resource-mapping attribute system; on non-wide screens a
        // TextViewAttr also gets a link-color mark.
        baseViewAttr.setPaddingFlags(ViewAttrConstant.makeFlags(false));
        if (baseViewAttr instanceof TextViewAttr && !VDialogUtils.isWideScreen()) {
            ((TextViewAttr) baseViewAttr).setLinkColor(ViewAttrConstant.genMarkWithFlag(false, false, false, false, true));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When VDialogUtils.isPad is true the checkbox starts start-aligned; otherwise it is
        // centered unless adjustCheckBoxLayout or a multi-line message later switches it to START.
        if (VDialogUtils.isPad()) {
            layoutParams.gravity = Gravity.START;
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        // The start padding is 5 or 6 before pixel conversion by VPixelUtils, depending on
        // VDeviceUtils.isTablet().
        float startPadding = (VDeviceUtils.isTablet() ? 5 : 6);
        android_checkBox.setPaddingRelative(VPixelUtils.dp2Px(startPadding), 0, 0, 0);
        // These LinearLayout params are the ones adjustCheckBoxLayout and textChangeListener later
        // cast and edit.
        linearLayout.addView(checkBox.getView(), layoutParams);
        contentLayout.addView(customView);
        return setContentView(scrollView);
    }

    /**
     * 添加自定义view
     */
    public BaseDialogBuilder setCustomView(View view) {
        // The caller's view is appended as given, after any content added earlier.
        flags |= 0x00080000;
        if (scrollView == null) {
            initContentView();
        }
        contentLayout.addView(view);
        return setContentView(scrollView);
    }

    /**
     * 加载中提示，可指定progressbar颜色
     */
    public BaseDialogBuilder setLoadingMessage(String message, int colorResId) {
        // Passes 0 for both secondary color ids, so buildLoadingView applies colorResId when it is
        // nonzero and otherwise leaves the bar's default colors.
        flags |= 0x00002000;
        return buildLoadingView(message, colorResId, 0, 0);
    }

    /**
     * Creates the loading row: a bar made with layout code 0 plus a text line, appended to
     * contentLayout. It writes progressBar and progressNumView, replacing references set by an
     * earlier setProgress.
     */
    private BaseDialogBuilder buildLoadingView(String message, int colorResId, int colorId1, int colorId2) {
        flags |= 0x00002000;
        if (scrollView == null) {
            initContentView();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourLoadingLayout, R.layout.torviria_dialog_vigour_loading_layout);
        typedArray.recycle();
        View customView = View.inflate(getContext(), customContentView, null);
        LinearLayout linearLayout = customView.findViewById(R.id.content_loading_layout_progressbar);
        progressBar = CustomProgressBar.create(getContext(), 0);
        // Color precedence: a nonzero colorResId wins; otherwise both secondary ids must be
        // nonzero for the two-color call; e.g. (0, 5, 0) applies no color at all.
        if (colorResId != 0) {
            progressBar.setColor(getContext(), colorResId);
        } else if (colorId1 != 0 && colorId2 != 0) {
            progressBar.setColors(colorId1, colorId2);
        }
        progressNumView = customView.findViewById(R.id.content_loading_layout_desc);
        // Text weight is 65 on tablets and 60 elsewhere, applied through the ROM 14 weight helper.
        VTextWeightUtils.setTextWeightRom14(progressNumView, VDeviceUtils.isTablet() ? 65 : 60);
        progressNumView.setText(message);
        linearLayout.addView(progressBar.getView());
        contentLayout.addView(customView);
        return setContentView(scrollView);
    }

    /**
     * Creates the scroll container once; callers check scrollView for null first. The theme's
     * content layout root must be a ScrollView holding a LinearLayout with id scroll_ll, or the
     * casts fail.
     */
    private void initContentView() {
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourContentLayout, R.layout.torviria_dialog_vigour_view_rom13_5);
        // Gap between stacked children: the theme dimension in pixels, or the library dimension as
        // fallback, truncated to int.
        int divider = (int) typedArray.getDimension(R.styleable.VDialog_dialogVigourItemDividerHeight, context.getResources().getDimension(R.dimen.torviria_dialog_vigour_item_divider_height));
        typedArray.recycle();
        scrollView = (ScrollView) View.inflate(getContext(), customContentView, null);
        contentLayout = (LinearLayout) scrollView.findViewById(R.id.scroll_ll);
        // SHOW_DIVIDER_MIDDLE draws the drawable only between children, so one child gets no gap
        // and three children get two.
        contentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Intrinsic size of 1 by divider pixels; a vertical LinearLayout uses the divider
        // drawable's intrinsic height as the gap.
        gradientDrawable.setSize(1, divider);
        contentLayout.setDividerDrawable(gradientDrawable);
    }

    /**
     * 进度条内容，带数字和百分比显示
     */
    public BaseDialogBuilder setProgress() {
        // Adds a bar with number and percent text views that callers reach through
        // getProgressNumView and getProgressPercentView.
        flags |= 0x00001000;
        if (scrollView == null) {
            initContentView();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int customContentView = typedArray.getResourceId(R.styleable.VDialog_vigourProgressLayout, R.layout.torviria_dialog_vigour_progress_layout);
        typedArray.recycle();
        View customView = View.inflate(getContext(), customContentView, null);
        RelativeLayout progressLayout = customView.findViewById(R.id.content_progress_layout);
        LinearLayout linearLayout = customView.findViewById(R.id.content_progress_layout_progressbar);
        // Layout code 1 here versus 0 for the loading row; setIndeterminate is called right after
        // creation.
        progressBar = CustomProgressBar.create(getContext(), 1);
        progressBar.setIndeterminate();
        // The bar's height is VResUtils.intToPx(10) with VResUtils.intToPx(3) padding above and below, leaving
        // about 4 units for the visible track.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VResUtils.intToPx(10));
        progressBar.getView().setPadding(progressBar.getView().getPaddingLeft(),
                VResUtils.intToPx(3),
                progressBar.getView().getPaddingRight(),
                VResUtils.intToPx(3));
        // MATCH_PARENT width makes the bar span the whole progress row.
        linearLayout.addView(progressBar.getView(), layoutParams);
        progressNumView = customView.findViewById(R.id.content_progress_layout_num);
        progressPercentView = customView.findViewById(R.id.content_progress_layout_percent);

        VTextWeightUtils.setWeight65(progressNumView);
        VTextWeightUtils.setWeight65(progressPercentView);

        // 将进度条的状态描述同步到外层布局，供无障碍服务读取
        progressBar.getView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // setStateDescription and getStateDescription exist only from API 30, so older
                // releases skip copying the bar's state onto the outer layout.
                if (Build.VERSION.SDK_INT >= 30) {
                    progressLayout.setStateDescription(info.getStateDescription());
                }
            }
        });

        progressLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                // The outer layout reports itself as a ProgressBar so accessibility services treat
                // the whole row as one progress control.
                info.setClassName(ProgressBar.class.getName());
            }
        });

        contentLayout.addView(customView);
        return setContentView(scrollView);
    }

    public abstract BaseDialogBuilder setContentView(View view);

    public abstract BaseDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener);

    /**
     * 带副标题的列表项
     */
    public BaseDialogBuilder setCheckedItems(List<CharSequence[]> items, DialogInterface.OnClickListener listener) {
        // Each list entry is an array with the main line at index 0 and the sub line at index 1.
        // The divider flag is true only below ROM 13 with listType 2, and the selector is used
        // only when listener is non-null; a null listener gives rows with no click action exposed.
        flags |= 0x00004000;
        return setAdapter(new CheckedSubItemAdapter(getContext(), items, VRomVersionUtils.getMergedRomVersion(context) < 13.0f && listType == 2, listener != null), listener);
    }

    public abstract BaseDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener);

    /**
     * 设置等待进度条
     */
    public BaseDialogBuilder setLoading(String message, int colorId, boolean cancelable) {
        // Delegates to setLoadingMessage with the same color id; the loading bit set here is set
        // again there.
        flags |= 0x00002000;
        return setLoadingMessage(message, colorId);
    }

    /**
     * 根据类型返回对应的弹窗主题样式
     */
    public int getStyleForType(int value) {
        // Maps the constructor's negative type codes to styles; 0 and any unlisted value, such as
        // -14, fall back to Vigour_VDialog_Alert. Codes -4 to -6, -8 and -10 to -13 pick list
        // styles and -9 the progress style.
        int style;
        switch (value) {
            case -1:
                style = R.style.Vigour_VDialog_Alert;
                break;
            case -2:
                style = R.style.Vigour_VDialog_Alert_Mark;
                break;
            case -3:
                style = R.style.Vigour_VDialog_Alert_Mark_Del;
                break;
            case -4:
                style = R.style.Vigour_VDialog_Alert_List;

                break;
            case -5:
                style = R.style.Vigour_VDialog_Alert_List_Mark;
                break;
            case -6:
                style = R.style.Vigour_VDialog_Alert_List_Mark_Del;
                break;
            case -7:
                style = R.style.Vigour_VDialog_Alert_Mark_Double;
                break;
            case -8:
                style = R.style.Vigour_VDialog_Alert_List_Mark_Double;
                break;
            case -10:
                style = R.style.Vigour_VDialog_Alert_List_Mark_CheckBox_Single;
                break;
            case -11:
                style = R.style.Vigour_VDialog_Alert_List_Mark_CheckBox_Multi;
                break;
            case -12:
                style = R.style.Vigour_VDialog_Alert_List_Mark_RadioBtn_Single;
                break;
            case -13:
                style = R.style.Vigour_VDialog_Alert_List_Mark_RadioBtn_Multi;
                break;
            case -9:
                style = R.style.Vigour_VDialog_Alert_ProgressDialog;
                break;
            default:
                style = R.style.Vigour_VDialog_Alert;
                break;
        }
        return style;
    }

    public boolean hasExtendedFlags() {
        // Numeric comparison rather than a bit test: 0x00100000 alone gives false, 0x00100001
        // gives true. The content bits set in this class add up to 0x87960, so they alone never
        // make it true.
        return flags > 0x00100000;
    }

    public boolean hasCustomFlag() {
        // For non-negative flags the modulo keeps the bits below 0x80000, and the result is true
        // when they exceed 0x8000; e.g. 0x6000 (checked items plus loading) gives false, 0x10000
        // gives true, and the custom-view bit 0x80000 is dropped.
        return flags % 0x00080000 > 0x00008000;
    }

    public boolean hasTitleFlag() {
        // For non-negative flags this is true when any of the four lowest bits (0x1 to 0x8) is
        // set; none of the setters in this class set them.
        return flags % 0x00000010 > 0;
    }

    /**
     * 按内容类型调整弹窗动画，以及复选框和描述的对齐方式
     */
    public void adjustCheckBoxLayout(Dialog dialog) {
        // Loading content without extended flags on ROM 13.x gets a centered window animation and
        // gravity; e.g. version 13.5 matches, while 12 and 14 keep the window defaults.
        if ((flags & 0x00002000) == 0x00002000
                && !hasExtendedFlags()
                && VRomVersionUtils.getMergedRomVersion(getContext()) < 14) {
            if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 13) {
                dialog.getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }


        }

        // With progress or loading content, or bit 0x400 or 0x200, the checkbox and description
        // are start-aligned whether or not any text wrapped.
        if (((flags & 0x00000400) == 0x00000400)
                || ((flags & 0x00000200) == 0x00000200)
                || ((flags & 0x00001000) == 0x00001000)
                || ((flags & 0x00002000) == 0x00002000)) {
            if (checkBox != null && checkBox.getView() != null) {
                // The cast relies on the checkbox having been added with LinearLayout params in
                // setCheckBoxMessage; the description cast below likewise needs a LinearLayout
                // parent in its layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getView().getLayoutParams();
                layoutParams.gravity = Gravity.START;
                checkBox.getView().setLayoutParams(layoutParams);
            }
            if (descriptionView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
                layoutParams.gravity = Gravity.START;
                descriptionView.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Empty hook run by showListener before the user's OnShowListener; subclasses may override it.
     */
    public void onDialogShow(Dialog alertDialog) {

    }

    public Context getContext() {
        return context;
    }

    /**
     * Forwards a show event to onDialogShow first, then to onShowListener when it is non-null; the
     * DialogInterface is cast to Dialog, so it must be one.
     */
    protected DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow((Dialog) dialog);
            if (onShowListener != null) {
                onShowListener.onShow(dialog);
            }
        }
    };

    /**
     * Shared by the custom message, first message and description views; only isMultiLine is read
     * and type is ignored. Once any of them wraps, the checkbox and description existing at that
     * moment are start-aligned, and a single-line report does not switch them back.
     */
    private final VCustomTextView.OnTextViewChangeListener textChangeListener = new VCustomTextView.OnTextViewChangeListener() {

        @Override
        public void onViewChange(int type, boolean isMultiLine) {
            if (contentLayout != null) {
                if (isMultiLine) {
                    VLogUtils.d("VDialog/BaseDialogBuilder", "onViewChange isMultiLine");

                    // 文本换行后，复选框和描述改为左对齐
                    if (checkBox != null && checkBox.getView() != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getView().getLayoutParams();
                        layoutParams.gravity = Gravity.START;
                        checkBox.getView().setLayoutParams(layoutParams);
                    }
                    if (descriptionView != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
                        layoutParams.gravity = Gravity.START;
                        descriptionView.setLayoutParams(layoutParams);
                    }


                }
            }
        }
    };

    /**
     * Returns the percent label created by setProgress, or null if setProgress has not run.
     */
    public TextView getProgressPercentView() {
        return progressPercentView;
    }

    /**
     * Both setProgress and the loading row write this field, so it holds the text view from the
     * most recent of them, or null before either.
     */
    public TextView getProgressNumView() {
        return progressNumView;
    }

    /**
     * 获取复选框view
     *
     * @return View
     */
    public View getCheckBoxView() {
        // Requires a prior setCheckBoxMessage call, since checkBox is null until then and is
        // dereferenced here.
        return checkBox.getView();
    }

    /**
     * 获取进度条view
     *
     * @return View
     */
    public View getProgressBarView() {
        // Requires a prior setProgress or loading call; returns the bar from the most recent of
        // them.
        return progressBar.getView();
    }

    /**
     * List adapter whose rows show a main line and an optional sub line, each row backed by one
     * CharSequence array from the supplied list, which is stored by reference.
     */
    public static class CheckedSubItemAdapter extends BaseAdapter {
        private final List<CharSequence[]> mCheckedSubItems;
        private final LayoutInflater mInflater;
        private Context context;
        /**
         * True gives each row a press selector background; false instead removes the click action
         * from the row's accessibility info.
         */
        private boolean useSelector = true;
        /**
         * When true every row's divider view is hidden; when false its visibility depends on ROM
         * version and position.
         */
        private boolean hasDivider = false;
        private int layoutRes;

        /**
         * The three-argument form keeps useSelector at true; layoutRes is resolved immediately
         * through loadStyle.
         */
        public CheckedSubItemAdapter(Context context, List<CharSequence[]> items, boolean hasDivider) {
            this.context = context;
            this.mCheckedSubItems = items;
            this.hasDivider = hasDivider;
            mInflater = LayoutInflater.from(context);
            loadStyle();
        }

        public CheckedSubItemAdapter(Context context, List<CharSequence[]> items, boolean hasDivider, boolean useSelector) {
            this(context, items, hasDivider);
            this.useSelector = useSelector;
        }

        /**
         * Picks the row layout: the theme attribute or its fallback, replaced by the ROM 15 layout
         * on ROM 15 and later. An exception is logged and layoutRes keeps its prior value, 0 on
         * first load.
         */
        private void loadStyle() {
            try {
                TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                layoutRes = typedArray.getResourceId(R.styleable.VDialog_multiListItemLayout, R.layout.torviria_dialog_list_item_multiline_rom13_5);
                if (VRomVersionUtils.getMergedRomVersion(context) >= 15) {
                    layoutRes = R.layout.torviria_dialog_list_item_multiline_rom15_0;
                }
                typedArray.recycle();
            } catch (Exception e) {
                VLogUtils.e(e.toString());
            }
        }

        @Override
        public int getCount() {
            return mCheckedSubItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mCheckedSubItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, which is why hasStableIds reports true.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VigourDialogViewHolder holder = null;
            // A new row is inflated, its child views cached in a holder stored as the tag, and
            // text weights set once; recycled rows take the holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(layoutRes, null);
                holder = new VigourDialogViewHolder();
                holder.itemView = convertView;
                holder.contentView = convertView.findViewById(R.id.list_main_content);
                holder.mainItemView = convertView.findViewById(R.id.list_main_item);
                VTextWeightUtils.setWeight60(holder.mainItemView);
                holder.subItemView = convertView.findViewById(R.id.list_sub_item);
                VTextWeightUtils.setWeight60(holder.subItemView);
                holder.dividerView = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (VigourDialogViewHolder) convertView.getTag();
            }
            final CharSequence[] subItemArr = mCheckedSubItems.get(position);

            // The background or accessibility delegate is set on every bind, since recycled rows
            // pass through here again.
            if (useSelector) {
                if (VRomVersionUtils.getMergedRomVersion(context) >= 15) {
                    holder.itemView.setBackground(new VListItemSelectorDrawable(context, context.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
                } else {
                    holder.itemView.setBackground(new VListItemSelectorDrawable(context));
                }
            } else {
                // 无点击监听时，不向无障碍服务暴露点击操作
                holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                });
            }

            // Index 1 is read for every entry, so each array needs at least two elements; a null
            // sub line is set to GONE so it takes no space.
            holder.mainItemView.setText(subItemArr[0]);
            holder.subItemView.setText(subItemArr[1]);

            // 如果为空
            holder.subItemView.setVisibility(subItemArr[1] == null ? View.GONE : View.VISIBLE);

            if (hasDivider) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                if (VRomVersionUtils.getMergedRomVersion(convertView.getContext()) >= 15) {
                    // On ROM 15 and later only the last row hides its divider, e.g. with three
                    // entries positions 0 and 1 show it and 2 hides it; older ROMs show it on
                    // every row.
                    if (position == mCheckedSubItems.size() - 1) {
                        holder.dividerView.setVisibility(View.GONE);
                    } else {
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

            }

            return convertView;
        }

        /**
         * Caches a row's child views so getView looks them up only when the row is first inflated.
         */
        static class VigourDialogViewHolder {
            TextView mainItemView; // 大字
            TextView subItemView; // 小字
            View dividerView; // 分割线
            View contentView;
            View itemView; // 整体item
        }
    }
}
