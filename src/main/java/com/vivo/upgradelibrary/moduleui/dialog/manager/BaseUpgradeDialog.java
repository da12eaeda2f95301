/*
 * Shows an upgrade prompt as a CompatDialog inside the activity returned by
 * VivoUpgradeActivityDialog.getActivity(), around a content view that a subclass builds. The
 * content comes from a DialogInfo: each integer key picks a view and each value picks its text.
 * initDialog builds and shows the dialog and binds the view fields. updateDialog then takes the
 * pending DialogInfo from ModuleBridge, hides every view, shows and fills those named in the map,
 * styles the buttons by how many of keys 11, 12 and 13 are present, and attaches the info's
 * listeners. saveDialogState writes live progress and checkbox state back into the map for the
 * next updateDialog, while the dismiss and key listeners route back presses and dismissals through
 * the cancel button.
 */
package com.vivo.upgradelibrary.moduleui.dialog.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.CommonUtils2;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUI;
import com.vivo.upgradelibrary.moduleui.common.utils.ActivityUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseUpgradeDialog implements DialogUI {
    /**
     * Log tag for instance methods; the static helpers below pass the same literal directly
     * because they cannot read an instance field.
     */
    private final String logTag = "SdkDialog";

    /**
     * DialogInfo applied by the last updateDialog and read by bindListeners, hasButton, clickHome
     * and saveDialogState; null until the first updateDialog.
     */
    private DialogInfo dialogInfo;
    protected ViewGroup buttonLayout;// 按钮对齐
    /**
     * Copy of DialogInfo.isCancelable() from the last updateDialog; KeyListener reads it to decide
     * whether back clicks the cancel button or is swallowed. It starts false, so back is consumed
     * until an update says otherwise.
     */
    private boolean cancelable = false;// 返回键

    /**
     * Created in initDialog; showDialog and dismissDialog do nothing while it is still null.
     */
    protected CompatDialog dialog;// dialog实例
    /**
     * showDialog sets this true and dismissDialog sets it false; DismissListener reads it so that
     * a dismissal requested through dismissDialog keeps the activity, while any other dismissal
     * finishes it.
     */
    private boolean shouldFinishActivity = true;

    /**
     * Taken from UpgradeModleBuilder in bindViews; when present it receives the content view once
     * and is notified at the end of every updateDialog.
     */
    private DialogListener dialogListener = null;

    /**
     * Writes the height into the dialog window's layout params. adjustDialogHeight passes
     * WRAP_CONTENT before measuring and a fitted pixel height afterwards. The dialog must already
     * exist; a missing window or missing params are skipped silently.
     */
    private void setDialogHeight(int height) {
        Window window = dialog.getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = height;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Attaches click listeners from the DialogInfo to the three buttons, then checked-change
     * listeners to the checkbox. A null click map returns before the checked map is read, so in
     * that case no checkbox listener is set either.
     */
    private void bindListeners() {
        DialogInfo mInfo = dialogInfo;
        if (mInfo == null) {
            Logger.debug(logTag, "dialogInfo is null");
            return;
        }
        Map<Integer, View.OnClickListener> mapOnclickListener = mInfo.getViewListenerMap();
        if (mapOnclickListener == null) {
            Logger.debug(logTag, "dialogInfo.getViewListenerMap is null");
            return;
        }
        Iterator<Map.Entry<Integer, View.OnClickListener>> iter = mapOnclickListener
                .entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, View.OnClickListener> entry = iter.next();
            Integer key = entry.getKey();
            Logger.info(logTag, "mapOnclickListener key :" + key);
            View.OnClickListener val = entry.getValue();
            // setButtonListener acts only on keys 11, 12 and 13, so other entries in the click map
            // have no effect.
            setButtonListener(key, val);
        }

        Map<Integer, CompoundButton.OnCheckedChangeListener> mapOnCheckedChangedListener = mInfo
                .getCheckedChangeListenerMap();
        if (mapOnCheckedChangedListener == null) {
            Logger.debug(logTag, "dialogInfo.getCheckedChangeListenerMap is null");
            return;
        }
        Iterator<Map.Entry<Integer, CompoundButton.OnCheckedChangeListener>> iterator = mapOnCheckedChangedListener
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CompoundButton.OnCheckedChangeListener> entry = iterator.next();
            Integer key = entry.getKey();
            Logger.info(logTag, "mapOnCheckedChangedListener key :" + key);
            CompoundButton.OnCheckedChangeListener val = entry.getValue();
            // Only key 7, the same key that shows the checkbox text in updateDialog, binds a
            // checked listener; every other key is skipped.
            switch (key) {
                case 7:
                    if (noMoreWarningBox == null) {
                        Logger.debug(logTag, "chackbox is null ");
                    } else {
                        noMoreWarningBox.setOnCheckedChangeListener(val);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns -1 when no theme color applies: no activity, or not OS 2.0. Callers treat -1 as
     * "keep the default colors". A system primary color replaces the themed attribute only when
     * the system color mode is positive and the color is not -1. The TypedArray is recycled on
     * every path.
     */
    private static final int getThemeColor() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        int themeColorDefaultValue = -1;
        if (activity != null && DeviceUtils.isOs20()) {
            Resources res = activity.getResources();
            TypedArray typedAttr = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.vivo_upgrade_slash1_color});
            // When the theme does not define the slash color attribute, the OS 2.0 button text
            // color resource is used instead.
            themeColorDefaultValue = typedAttr.getColor(0, res.getColor(R.color.vivo_upgrade_os20_btn_textcolor));
            if (UpgradeModleBuilder.isSupportGlobalTheme()) {
                // Both system values are looked up by name, with -1 as the default when the system
                // does not provide them.
                int mode = NetworkUtils2.getSystemValue("getSystemColorMode", -1).intValue();
                int mColor = NetworkUtils2.getSystemValue("getSystemPrimaryColor", -1).intValue();
                if (mode > 0 && mColor != -1) {
                    themeColorDefaultValue = mColor;
                }
            }
            typedAttr.recycle();
        }
        return themeColorDefaultValue;
    }

    /**
     * Zeroes the top margin of the platform alert layout's "parentPanel", which is looked up by
     * name in the android package. adjustDialogHeight calls it only in the branches that force the
     * description down to one line. Nothing happens when the activity, window or panel is missing,
     * or when the panel is not a LinearLayout.
     */
    private void removeParentTopMargin() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        Window window = dialog.getDialog().getWindow();
        if (activity == null) {
            return;
        }
        if (window == null) {
            return;
        }
        View parentPanel = window.findViewById(activity.getResources().getIdentifier("parentPanel", "id", "android"));
        if (parentPanel == null || !(parentPanel instanceof LinearLayout)) {
            return;
        }

        LinearLayout mParentPanel = (LinearLayout) parentPanel;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mParentPanel.getLayoutParams();
        layoutParams.topMargin = 0;
        mParentPanel.setLayoutParams(layoutParams);
    }

    /**
     * Returns the top and bottom margins plus the top and bottom padding of the same
     * "parentPanel", or 0 when it cannot be found. adjustDialogHeight adds this to the content
     * height so that the window also covers the panel's own spacing. For example, margins 24 and 0
     * with padding 16 and 16 give 56.
     */
    private int getParentPanelPadding() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        Window window = dialog.getDialog().getWindow();
        if (activity == null) {
            return 0;
        }
        if (window == null) {
            return 0;
        }
        View parentPanel = window.findViewById(activity.getResources().getIdentifier("parentPanel", "id", "android"));
        if (parentPanel == null || !(parentPanel instanceof LinearLayout)) {
            return 0;
        }

        LinearLayout mParentPanel = (LinearLayout) parentPanel;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mParentPanel.getLayoutParams();
        return layoutParams.bottomMargin + layoutParams.topMargin + mParentPanel.getPaddingBottom()
                + mParentPanel.getPaddingTop();
    }

    /**
     * Runs only on OS 2.0. One delegate instance is shared by the three buttons, the content view
     * is described with string id 3, and on API 28 and above it gets a pane title of a single
     * space. The three buttons and contentView are used without null checks, so the layout must
     * contain them. The runnable is posted to the view's queue, so it runs after the current UI
     * work.
     */
    private void setupAccessibility() {
        if (DeviceUtils.isOs20()) {
            AccessibilityRoleDelegate64 buttonDelegate = new AccessibilityRoleDelegate64(this);
            okButton.setAccessibilityDelegate(buttonDelegate);
            singleButton.setAccessibilityDelegate(buttonDelegate);
            cancelButton.setAccessibilityDelegate(buttonDelegate);
            contentView.setContentDescription(getStringById(3));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                contentView.setAccessibilityPaneTitle(" ");
            }
            contentView.post(new AccessibilityEventRunnable(this));
            contentView.setAccessibilityDelegate(new AccessibilityRoleDelegate65(this));
        }
    }

    @Override
    public final void onResume() {
        Logger.debug(logTag, "onResume");
        // Forwards the resume to the notification module with the bridge context; without a
        // notification module nothing happens.
        INotification iNotification = ModuleBridge.getInstance().getNotification();
        if (iNotification == null) {
            Logger.debug(logTag, "onResume iNotification==null");
            return;
        }
        iNotification.onResume(ModuleBridge.getInstance().getContext());
    }

    @Override
    public final void showDialog() {
        Logger.debug(logTag, "showDialog");
        // Does nothing before initDialog has built the dialog, or once the host activity is gone.
        if (dialog == null || VivoUpgradeActivityDialog.getActivity() == null) {
            return;
        }
        // Reset before showing, so a later user dismissal finishes the activity again even after
        // an earlier dismissDialog.
        shouldFinishActivity = true;
        dialog.show();
    }

    @Override
    public final void clickHome() {
        Logger.debug(logTag, "clickHome");
        String deviceType = NetworkUtils2.getDeviceType();
        // Devices reporting the "foldable" type skip home handling entirely.
        if ("foldable".equals(deviceType)) {
            Logger.debug(logTag, "DEVICE_FOLDABLE , abort");
            return;
        }
        INotification iNotification = ModuleBridge.getInstance().getNotification();
        if (iNotification == null) {
            Logger.debug(logTag, "iNotification==null");
            return;
        }
        boolean areNotificationsEnabled = iNotification.areNotificationsEnabled(ModuleBridge.getInstance().getContext());
        boolean hasDownloadingTask = DownloadManager.getInstance().hasTasks();
        boolean isNotificationShowing = iNotification.isShowing();
        // Home acts like a click on the ok button only while a download task exists, its
        // notification is not yet showing, and notifications are enabled; in every other case it
        // is only logged.
        if (hasDownloadingTask && !isNotificationShowing && areNotificationsEnabled) {
            DialogInfo dialogInfo = this.dialogInfo;
            // When an info map exists, the value stored for ok key 11 must resolve to the same
            // string as id 18, otherwise home does nothing. When dialogInfo or its map is null
            // this check is skipped and the click still happens.
            if (dialogInfo != null&&dialogInfo.getViewInfoMap()!=null) {
                Object obj = dialogInfo.getViewInfoMap().get(Integer.valueOf(11));
                if (obj == null || !getStringById((Integer) obj).equals(getStringById(18))) {
                    Logger.debug(logTag, "leftBtnText is not back download ：" + obj);
                    return;
                }
            }
            View negBtn = this.okButton;
            if (negBtn != null) {
                negBtn.performClick();
            }
        } else {
            Logger.debug(logTag, "hasDownloadingTask is " + hasDownloadingTask + "  isNotificationShowing " + isNotificationShowing + " areNotificationsEnabled is " + areNotificationsEnabled);
        }
    }

    @Override
    public void onBackPressedHook() {
    }

    @TargetApi(23)
    protected final void adjustMaterialYou() {
        // Recolors the buttons, checkbox and progress bar with the theme's colorPrimary. This
        // requires Material You support from the builder and from the device, OS 12, and Material
        // You enabled for the activity.
        Logger.info(logTag, "adjustMaterialYouOnVos ");
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog == null) {
            return;
        }

        if (UpgradeModleBuilder.isSupportMaterialYou() && UpgradeUtils.isVivoSupportMaterialYou() && DeviceUtils.isOs12() && ActivityUtils.isMaterialYouEnabled(vivoUpgradeActivityDialog)) {
            int color = -1;
            Activity activity = VivoUpgradeActivityDialog.getActivity();
            // Below API 31 the color stays -1, and the check further down returns without changing
            // anything.
            if (activity == null || !DeviceUtils.isOs12() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                color = -1;
            } else {
                // The install text color resource is the fallback when the theme leaves
                // colorPrimary undefined.
                color = activity.getResources().getColor(R.color.vivo_upgrade_install_textcolor);
                if (UpgradeModleBuilder.isSupportMaterialYou() && ActivityUtils.isMaterialYouEnabled(activity)) {
                    TypedArray typedAttr = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
                    int systemAccentColor = typedAttr.getColor(0, color);
                    Logger.info(logTag, "material you color:" + systemAccentColor);
                    typedAttr.recycle();
                    color = systemAccentColor;
                }
            }
            if (color == -1) {
                return;
            }

            if (okButton != null) {
                okButton.setTextColor(color);
            }

            if (cancelButton != null) {
                cancelButton.setTextColor(color);
            }
            if (singleButton != null) {
                singleButton.setTextColor(color);
            }
            tintCheckBox(vivoUpgradeActivityDialog, color);
            // Passing true also replaces the progress track with a translucent fill of the same
            // color.
            applyProgressDrawable(vivoUpgradeActivityDialog, R.drawable.vivo_upgrade_progress_horizontal_vos, color, true);

        }
    }

    /**
     * 初始化控件
     */
    protected final void bindViews() {
        // Looks up every view field by id in contentView and returns early when createView
        // produced nothing. Ids that a subclass layout lacks leave their field null, and the
        // setters below tolerate that.
        if (contentView == null) {
            return;
        }
        titleView = contentView
                .findViewById(R.id.vivo_upgrade_title);
        descScrollView = contentView.findViewById(R.id.version_desc_layout);
        versionSizeLayout = contentView.findViewById(R.id.version_size_layout);

        versionView = contentView
                .findViewById(R.id.vivo_upgrade_version);
        slashView = contentView
                .findViewById(R.id.vivo_upgrade_slash1);
        appSizeNameView = contentView
                .findViewById(R.id.vivo_upgrade_app_size_name);
        appSizeView = contentView.findViewById(R.id.vivo_upgrade_appsize);
        patchSizeView = contentView.findViewById(R.id.vivo_upgrade_patchsize);

        descTitleView = contentView.findViewById(R.id.vivo_upgrade_desc_title);

        descMessageView = contentView
                .findViewById(R.id.vivo_upgrade_desc_message);
        downloadProgressLayout = contentView
                .findViewById(R.id.vivo_upgrade_download_progress_layout);
        progressBar = contentView
                .findViewById(R.id.vivo_upgrade_update_dialog_download_progress_bar);
        progressTextView = contentView
                .findViewById(R.id.vivo_upgrade_progress_text);
        installMessageView = contentView
                .findViewById(R.id.vivo_upgrade_install_message);
        errorMsgView = contentView
                .findViewById(R.id.vivo_upgrade_errormsg);

        noMoreWarningBox = contentView
                .findViewById(R.id.vivo_upgrade_no_more_warning);
        okButton = contentView
                .findViewById(R.id.vivo_upgrade_ok);
        cancelButton = contentView
                .findViewById(R.id.vivo_upgrade_cancel);
        singleButton = contentView
                .findViewById(R.id.vivo_upgrade_singlebtn);
        okButtonLayout = contentView
                .findViewById(R.id.vivo_upgrade_okBtnLayout);
        cancelButtonLayout = contentView
                .findViewById(R.id.vivo_upgrade_cancelBtnLayout);
        singleButtonLayout = contentView
                .findViewById(R.id.vivo_upgrade_singleBtnLayout);
        buttonLayout = contentView.findViewById(R.id.ly_btn);


        // Lets the description scroll inside its own TextView when adjustDialogHeight caps its
        // height.
        if (descMessageView != null) {
            descMessageView.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
        }
        // The builder's dialog listener gets the content view on each bindViews, before
        // accessibility is set up.
        dialogListener = UpgradeModleBuilder.getsDialogListener();
        if (dialogListener != null) {
            dialogListener.initDialog(contentView);
        }
        setupAccessibility();
    }

    /**
     * Sets the content views and button layouts GONE so that updateDialog shows only the keys of
     * the current map and nothing from a previous state lingers. The progress bar and its text are
     * not touched here; hiding downloadProgressLayout hides them as a group. slashView is not
     * touched either.
     */
    protected void hideViews() {
        setVisibilityOf(titleView,View.GONE);
        setVisibilityOf(versionView,View.GONE);
        setVisibilityOf(appSizeView,View.GONE);
        setVisibilityOf(patchSizeView,View.GONE);
        setVisibilityOf(appSizeNameView,View.GONE);
        setVisibilityOf(descTitleView,View.GONE);
        setVisibilityOf(descMessageView,View.GONE);
        setVisibilityOf(downloadProgressLayout,View.GONE);
        setVisibilityOf(noMoreWarningBox,View.GONE);
        setVisibilityOf(installMessageView,View.GONE);
        setVisibilityOf(errorMsgView,View.GONE);
        setVisibilityOf(okButton,View.GONE);
        setVisibilityOf(singleButton,View.GONE);
        setVisibilityOf(cancelButton,View.GONE);
        setVisibilityOf(okButtonLayout,View.GONE);
        setVisibilityOf(cancelButtonLayout,View.GONE);
        setVisibilityOf(singleButtonLayout,View.GONE);

    }

    /**
     * 初始化dialog
     */
    @Override
    public void initDialog() {
        Logger.debug(logTag, "initDialog");
        // Without the host activity no dialog is built, and every later call that needs `dialog`
        // returns early.
        Activity activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null) {
            Logger.warn(logTag, "activityDialog is null!");
            return;
        }
        // The subclass view is created first and handed to CompatDialog before buildDialog. The
        // dialog is shown before bindViews runs, so the view fields stay null until after show.
        contentView = createView(activityDialog);
        dialog = new CompatDialog(activityDialog);
        dialog.setView(contentView);
        dialog.buildDialog();
        // Outside touches never dismiss the dialog. KeyListener decides what back does, and
        // DismissListener decides what a dismissal means for the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new KeyListener());
        dialog.setOnDismissListener(new DismissListener());

        dialog.show();
        bindViews();
    }


    /***
     * 根据key值,来更新对应的控件值.
     */
    @Override
    public final void updateDialog() {
        Logger.debug(logTag, "updateDialog");
        DialogInfo config = ModuleBridge.getInstance().getConfig();
        // The pending config is cleared as soon as it is read, so each saved DialogInfo is applied
        // at most once. dialogInfo takes the config even when the dialog is not showing, in which
        // case the update stops right after.
        if (config != null) {
            ModuleBridge.getInstance().setConfig((DialogInfo) null);
        }
        dialogInfo = config;
        if (dialogInfo == null || dialog == null || !dialog.isShowing()) {
            // 更新的dialog不存在
            return;
        }

        // 设置返回键是否可以关闭dialog
        cancelable = dialogInfo.isCancelable();
        // setCancelable is applied only when both support checks pass; KeyListener uses the
        // cancelable flag either way.
        if (CommonUtils2.isCancelableSupported() && DeviceUtils.isSupportCancelable() && dialog != null) {
            Logger.debug(logTag, "setCancelable");
            dialog.setCancelable(cancelable);
        }

        Logger.debug(logTag, "updateDialog");
        // Everything is hidden first, so only the keys present in this map end up visible.
        hideViews();
        // 获取要显示的文本内容
        DialogInfo mInfo = this.dialogInfo;
        if (mInfo == null) {
            Logger.debug(logTag, "dialogInfo is null");
        } else {
            Map<Integer, Integer> mapViewInfo = mInfo.getViewInfoMap();
            if (mapViewInfo == null) {
                Logger.debug(logTag, "dialogInfo.getViewInfoMap() is null");
            } else {
                // 遍历各控件的显示内容
                Iterator<Map.Entry<Integer, Integer>> iter = mapViewInfo.entrySet()
                        .iterator();
                // Counts how many of the button keys 11, 12 and 13 are in the map;
                // applyButtonStyles uses the count to pick a style.
                int buttonCount = 0;
                while (iter.hasNext()) {
                    Map.Entry<Integer, Integer> entry = iter.next();
                    Integer key = entry.getKey();
                    // resolveDialogValue turns each map value into display text for its key. For
                    // example, key 6 with value 45 becomes "45", and key 71 with value 1 becomes
                    // "true".
                    String value = resolveDialogValue(entry.getKey(),
                            entry.getValue());
                    Logger.debug(logTag, key + "--" + value);
                    switch (key) {
                        case 1:
                            setTextSafe(titleView,value);
                            setVisibilityOf(titleView,View.VISIBLE);
                            break;
                        case 2:
                            setTextSafe(versionView,value);
                            setVisibilityOf(versionView,View.VISIBLE);
                            break;
                        case 21:
                            setTextSafe(appSizeView,value);
                            setVisibilityOf(appSizeView,View.VISIBLE);

                            // The size label is string id 6 followed by a full-width colon in
                            // Chinese, or by ": " in other languages.
                            String appSizeName = new StringBuilder()
                                    .append(getStringById(6))
                                    .append(DeviceUtils.isChineseLanguage() ? "：" : ": ")
                                    .toString();

                            setTextSafe(appSizeNameView,appSizeName);
                            setVisibilityOf(appSizeNameView,View.VISIBLE);

                            break;
                        case 4:
                            setTextSafe(descTitleView,value);
                            setVisibilityOf(descTitleView,View.VISIBLE);
                            break;
                        case 5:
                            // formatText's result is flattened with toString, so any spans it
                            // carries are dropped before the text is set.
                            String newText = ActivityUtils.formatText(value).toString();
                            setTextSafe(descMessageView,newText);
                            setVisibilityOf(descMessageView,View.VISIBLE);
                            break;
                        case 9:
                            setTextSafe(installMessageView,value);
                            setVisibilityOf(installMessageView,View.VISIBLE);
                            break;
                        case 10:
                            setTextSafe(errorMsgView,value);
                            setVisibilityOf(errorMsgView,View.VISIBLE);
                            break;
                        case 7:
                            setTextSafe(noMoreWarningBox,value);
                            setVisibilityOf(noMoreWarningBox,View.VISIBLE);
                            break;
                        case 6:
                            // Key 6 carries the percent; setProgressValue updates the bar and the
                            // "N%" label together.
                            setProgressValue(progressBar,progressTextView,value);

                            setVisibilityOf(downloadProgressLayout,View.VISIBLE);
                            setVisibilityOf(progressTextView,View.VISIBLE);
                            setVisibilityOf(progressBar,View.VISIBLE);
                            break;
                        // Key 71 holds the checkbox state written by saveDialogState. An empty
                        // value unchecks the box, and parseBoolean treats anything other than
                        // "true" (ignoring case) as false.
                        case 71:
                            if (noMoreWarningBox == null) {
                                Logger.warn(logTag, "CheckBox " + value + " is null");
                                break;
                            }
                            if (TextUtils.isEmpty(value)) {
                                noMoreWarningBox.setChecked(false);
                                break;
                            }
                            try {
                                noMoreWarningBox.setChecked(Boolean
                                        .parseBoolean(value));
                            } catch (Exception e) {
                                Logger.warn(logTag, "CheckBox_value" + value);
                            }
                            break;
                        case 22:
                            setTextSafe(patchSizeView,value);
                            setVisibilityOf(patchSizeView,View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // Every entry is also passed to setButtonText, which acts only on keys 11, 12
                    // and 13; the value is resolved a second time for this call.
                    setButtonText(entry.getKey(), resolveDialogValue(entry.getKey(), entry.getValue()));
                    switch (entry.getKey()) {
                        case 11:
                        case 12:
                        case 13:
                            buttonCount++;
                            break;
                        default:
                            break;
                    }
                }
                // The full app size is struck through whenever the map has a patch size; otherwise
                // the flag is cleared so a reused view does not keep an old strikethrough.
                if (appSizeView != null) {
                    if (mapViewInfo.containsKey(22)) {
                        // This adds the strikethrough flag and keeps the other paint flags.
                        appSizeView.setPaintFlags(appSizeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        int flag = appSizeView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
                        appSizeView.setPaintFlags(flag);
                    }
                }
                // On a horizontal header this merges version and sizes into versionView and hides
                // the separate size views that were shown above.
                updateHeaderText(mapViewInfo);
                // Removing key 71 after use restores a saved checkbox state only once; later
                // updates leave the user's current choice alone.
                mapViewInfo.remove(Integer.valueOf(71));
                // Styling runs after the loop, so hasButton sees the full map and buttonCount is
                // final.
                applyButtonStyles(buttonCount);
            }
        }
        // Listeners are bound on every update, even when the map was missing, because they come
        // from separate maps in the DialogInfo.
        bindListeners();

        // 回调出去
        if (dialogListener != null) {
            dialogListener.updateDialog();
        }
    }

    @Override
    public final void dismissDialog() {
        Logger.debug(logTag, "dismissDialog");
        if (dialog != null) {
            // Cleared before dismiss, so DismissListener, which fires for this dismissal, keeps
            // the activity open while it is still active.
            shouldFinishActivity = false;
            dialog.dismiss();
        }
    }

    /**
     * dialog内容自适应
     *
     * @param i 宽度，屏幕比较小则和可用宽度取小值
     */
    protected final void adjustDialogHeight(int i) {
        // Fits the dialog into two thirds of the screen height by shrinking the description area.
        // The caller's width is reduced to what the screen can hold, and if even one line of
        // description does not fit, the window height itself is set.
        Logger.info(logTag, "adjustDialogHeight ");
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null || descMessageView == null || contentView == null) {
            return;
        }
        Resources resources = activity.getResources();
        int widthDDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getConfiguration().screenWidthDp,
                resources.getDisplayMetrics());
        // The width is the smallest of the configured screen width in pixels, the display width
        // and the caller's value. For example, 360dp at density 3 gives 1080, a 1080 display gives
        // 1080, and a caller value of 960 gives 960.
        int newAvailWidth = Math.min(widthDDp, resources.getDisplayMetrics().widthPixels);
        int availableWidth = Math.min(i, newAvailWidth);
        // availableHeight is two thirds of the screen, for example 2400 pixels giving 1600.
        // newAvailableHeight, the full screen height, caps any window height set below.
        int availableHeight = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        int newAvailableHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // Heights are reset to WRAP_CONTENT so the measurement gives the natural size instead of a
        // height fixed by an earlier call.
        descMessageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (descScrollView != null) {
            descScrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content is measured at exact width with a very large AT_MOST height, so it reports
        // its natural height. If that fits within availableHeight, the method returns with only
        // the WRAP_CONTENT resets applied.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
        int height = contentView.getMeasuredHeight();
        if (height > availableHeight) {
            Logger.info(logTag, "the desc height is higher than available height ");
        } else {
            Logger.info(logTag, "the desc height is less than available height, do nothing!");
            return;
        }
        String text = descMessageView.getText() == null ? "" : descMessageView.getText().toString();
        int lastHeight = descMessageView.getMeasuredHeight();
        // Measuring the description with a single "A" gives the height of one line plus padding;
        // the real text is put back right after.
        descMessageView.setText("A");
        descMessageView.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(newAvailableHeight, View.MeasureSpec.AT_MOST));
        int singleLineTextViewHeight = descMessageView.getMeasuredHeight();
        int overHeight = height - availableHeight;
        descMessageView.setText(text);
        if (descScrollView == null) {
            // Without a scroll view the description shrinks by the overflow. For example, content
            // 2000 with a limit of 1600 gives overHeight 400, and a description of 1000 becomes
            // 600, which is still at least one line of 60.
            if ((lastHeight - overHeight) >= singleLineTextViewHeight) {
                descMessageView.setHeight(lastHeight - overHeight);
            } else {
                // If shrinking by the overflow would leave less than one line, the description
                // keeps one line, the top margin is removed, and the window is sized to fit. For
                // example, 2000 − 300 + 60 = 1760 plus the panel padding, capped at the screen
                // height.
                removeParentTopMargin();

                descMessageView.setHeight(singleLineTextViewHeight);
                int minShowHeight = height - lastHeight + singleLineTextViewHeight;
                setDialogHeight(Math.min(minShowHeight + getParentPanelPadding(), newAvailableHeight));
            }
        } else {
            // With a scroll view the same rule applies to the scroller. For example, a scroller of
            // 900 and an overflow of 400 give 500. The one-line minimum is 900 − 700 + 60 = 260,
            // and since 500 ≥ 260 the scroller becomes 500.
            int scrollerHeight = descScrollView.getMeasuredHeight();
            int lastMinShowHeight = scrollerHeight - overHeight;
            int minShowHeight = scrollerHeight - lastHeight + singleLineTextViewHeight;
            if (lastMinShowHeight >= minShowHeight) {
                Logger.info(logTag, "the dialog height can show least one line desc");
                ViewGroup.LayoutParams layoutParams = descScrollView.getLayoutParams();
                layoutParams.height = lastMinShowHeight;
                descScrollView.setLayoutParams(layoutParams);
            } else {
                Logger.info(logTag, "modify the dialog height");
                removeParentTopMargin();
                descScrollView.getLayoutParams().height = minShowHeight;
                setDialogHeight(Math.min(height - lastHeight + singleLineTextViewHeight + getParentPanelPadding(), newAvailableHeight));
            }
        }

    }

    /**
     * The Chinese-language branch is checked first, so on an OS 2.0 device in Chinese the OS 11
     * resources are used for the buttons. The font weights at the end still apply on OS 2.0 in
     * every language. The three buttons are used without null checks in these branches.
     */
    protected void applyButtonStyles(int buttonCount) {
        if (DeviceUtils.isChineseLanguage()) {
            VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog
                    .getActivity();
            if (vivoUpgradeActivityDialog == null) {
                Logger.debug(logTag, "vivoUpgradeActivityDialog is null");
            } else if (1 == buttonCount) {
                int onebtnamincolor = vivoUpgradeActivityDialog.getResources()
                        .getColor(
                                R.color.vivo_upgrade_os11_onebtn_color);
                int noemphasizebtntvcolor = vivoUpgradeActivityDialog
                        .getResources()
                        .getColor(
                                R.color.vivo_upgrade_os11_noemphasizebtn_tvcolor);
                okButton.setBackgroundColor(onebtnamincolor);
                if (hasButton(12)) {
                    singleButton.setBackgroundColor(onebtnamincolor);
                    singleButton.setTextColor(noemphasizebtntvcolor);
                } else {
                    if (hasButton(13)) {
                        cancelButton.setBackgroundColor(onebtnamincolor);
                        cancelButton.setTextColor(noemphasizebtntvcolor);
                    }
                }
            } else {
                okButton.setBackgroundDrawable(vivoUpgradeActivityDialog
                        .getResources()
                        .getDrawable(
                                R.drawable.vivo_upgrade_dialog_os11_btnemphasize));
                singleButton
                        .setBackgroundDrawable(vivoUpgradeActivityDialog
                                .getResources()
                                .getDrawable(
                                        R.drawable.vivo_upgrade_dialog_os11_btnnoemphasize));
                cancelButton
                        .setBackgroundDrawable(vivoUpgradeActivityDialog
                                .getResources()
                                .getDrawable(
                                        R.drawable.vivo_upgrade_dialog_os11_btnnoemphasize));

            }
        } else if (DeviceUtils.isOs20()) {
            VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog
                    .getActivity();
            if (vivoUpgradeActivityDialog == null) {
                Logger.debug(logTag, "vivoUpgradeActivityDialog is null");
            } else {
                // OS 2.0 by count: 0 leaves the buttons as they are; 1 gives flat colors and
                // themed text; 2 gives an emphasized ok drawable and flat others; 3 makes all
                // three flat and the ok layout 46dp tall.
                switch (buttonCount) {
                    case 0:
                        break;
                    case 1:
                        int onebtnamincolor = vivoUpgradeActivityDialog
                                .getResources()
                                .getColor(
                                        R.color.vivo_upgrade_os20_onebtn_color);
                        int textColor;
                        // A result of -1 from getThemeColor falls back to the OS 2.0 button text
                        // color.
                        int themeColor = getThemeColor();
                        if (themeColor != -1) {
                            textColor = themeColor;
                        } else {
                            textColor = vivoUpgradeActivityDialog
                                    .getResources()
                                    .getColor(
                                            R.color.vivo_upgrade_os20_btn_textcolor);
                        }

                        okButton.setBackgroundColor(onebtnamincolor);
                        setFontWeight(okButton, 600);
                        if (hasButton(12)) {
                            singleButton.setBackgroundColor(onebtnamincolor);
                            singleButton.setTextColor(textColor);
                            setFontWeight(singleButton, 600);
                        } else {
                            if (hasButton(13)) {
                                cancelButton.setBackgroundColor(onebtnamincolor);
                                cancelButton.setTextColor(textColor);
                                setFontWeight(cancelButton, 600);

                            }
                        }
                        break;
                    case 2:
                        okButton.setBackgroundDrawable(vivoUpgradeActivityDialog
                                .getResources()
                                .getDrawable(
                                        R.drawable.vivo_upgrade_dialog_os20_btnemphasize));
                        setFontWeight(okButton, 700);
                        singleButton
                                .setBackgroundColor(vivoUpgradeActivityDialog
                                        .getResources()
                                        .getColor(
                                                R.color.vivo_upgrade_os20_onebtn_color));
                        cancelButton
                                .setBackgroundColor(vivoUpgradeActivityDialog
                                        .getResources()
                                        .getColor(
                                                R.color.vivo_upgrade_os20_onebtn_color));
                        setFontWeight(singleButton, 600);

                        setFontWeight(cancelButton, 600);
                        break;
                    case 3:
                        singleButton
                                .setBackgroundColor(vivoUpgradeActivityDialog
                                        .getResources()
                                        .getColor(
                                                R.color.vivo_upgrade_os20_onebtn_color));
                        okButton.setBackgroundColor(vivoUpgradeActivityDialog
                                .getResources()
                                .getColor(
                                        R.color.vivo_upgrade_os20_onebtn_color));
                        cancelButton
                                .setBackgroundColor(vivoUpgradeActivityDialog
                                        .getResources()
                                        .getColor(
                                                R.color.vivo_upgrade_os20_onebtn_color));
                        setFontWeight(singleButton, 600);
                        setFontWeight(okButton, 600);
                        setFontWeight(cancelButton, 600);
                        // 确定按钮布局高度设为46dp
                        ViewGroup.LayoutParams layoutParams = okButtonLayout.getLayoutParams();
                        if (layoutParams != null) {
                            // 46dp is converted with the display density, for example 46 × 3 = 138
                            // pixels on a density-3 screen.
                            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46,
                                    vivoUpgradeActivityDialog.getResources().getDisplayMetrics());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        if (DeviceUtils.isOs20()) {
            // Header and status texts get fixed variable-font weights: 750 for the title and 650
            // for the version, sizes, error and progress texts.
            setFontWeight(titleView, 750);
            setFontWeight(versionView, 650);
            setFontWeight(appSizeView, 650);
            setFontWeight(appSizeNameView, 650);
            setFontWeight(patchSizeView, 650);
            setFontWeight(errorMsgView, 650);
            setFontWeight(progressTextView, 650);

            Context context = ModuleBridge.getInstance().getContext();
            // 非竖屏时调整字重
            if (context != null && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                // In landscape the errorMsgView weight set to 650 above is lowered to 600.
                setFontWeight(descTitleView, 600);
                setFontWeight(descMessageView, 550);
                setFontWeight(installMessageView, 600);
                setFontWeight(errorMsgView, 600);

            }
        }
    }

    @Override
    public final void saveDialogState() {
        // Writes live state back into the current map: key 6 gets the bar's progress, and key 71
        // gets 1 or 0, but only when checkbox key 7 is present. The info, possibly null, is then
        // handed to ModuleBridge, where the next updateDialog picks it up and clears it.
        DialogInfo mInfo = dialogInfo;
        if (mInfo != null) {
            Map<Integer, Integer> map = mInfo.getViewInfoMap();
            if (map != null) {
                if (progressBar != null) {
                    if (map.containsKey(6)) {
                        map.put(6,
                                progressBar.getProgress());
                    }
                }
                if (noMoreWarningBox != null) {
                    if (map.containsKey(7)) {
                        map.put(71,
                                noMoreWarningBox.isChecked() ? CHECKED_VALUE
                                        : UNCHECKED_VALUE);
                    }
                }
            }
        }
        ModuleBridge.getInstance().setConfig(dialogInfo);
    }

    /**
     * 1 and 0 encode the checkbox state under key 71 in the Integer map; resolveDialogValue maps
     * only CHECKED_VALUE to "true".
     */
    private static int CHECKED_VALUE = 1;
    private static int UNCHECKED_VALUE = 0;

    @Override
    public final void setProgress(int value) {
        // Goes through setProgressValue so the bar and the percent label stay in step.
        setProgressValue(progressBar,progressTextView,String.valueOf(value));
    }

    @Override
    public void onDestroyView(boolean flag) {
        Logger.debug(logTag, "onDestroy");
        // The ok button serves as the positive action that clickOnDestroy may trigger.
        clickOnDestroy(okButton, flag);
    }

    /**
     * Maps a logical id to a resource id through the bridge's dialog callback and loads the
     * string. When there is no context or the lookup throws, callers get "" instead of an
     * exception.
     */
    static String getStringById(int id) {
        Context context = ModuleBridge.getInstance().getContext();
        String result = "";
        if (context != null) {
            try {
                result = context.getString(ModuleBridge.getInstance().getDialogCallback().getResId(id));
            } catch (Exception e) {
                Logger.error("SdkDialog", "Exception:" + e, e);
            }
        }
        return result;
    }


    /**
     * @param mPositiveBtn TextView
     * @param isDestroy    boolean
     */
    protected static void clickOnDestroy(TextView mPositiveBtn, boolean isDestroy) {
        if (mPositiveBtn == null) {
            Logger.debug("SdkDialog", "button is null !");
            return;
        }
        int num = ActivityUtils.getActivityCount();
        Logger.debug("SdkDialog", "onDestroy activityNum " + num);
        // Acts only while download tasks exist. When isDestroy is true the button is always
        // clicked; otherwise only when this is the last activity, that is, when the count is at
        // most 1.
        if (DownloadManager.getInstance().hasTasks()) {
            Logger.debug("SdkDialog", "onDestroy hasDownloadingTask " + DownloadManager.getInstance().hasTasks());
            if (!isDestroy) {
                if (num <= 1) {
                    Logger.debug("SdkDialog", "onDestroy  mPositiveBtn.performClick()");
                    mPositiveBtn.performClick();
                }
            } else {
                Logger.debug("SdkDialog", "onDestroy mPositiveBtn.performClick() ");
                mPositiveBtn.performClick();
            }
        }

    }

    /**
     * Builds a single scrolling header line from the version, app size and patch size, but only
     * for a horizontal versionSizeLayout.
     */
    private void updateHeaderText(Map<Integer, Integer> mapViewInfo) {
        LinearLayout appLayout = versionSizeLayout;
        int orientation = LinearLayout.VERTICAL;
        if (appLayout != null) {
            orientation = appLayout.getOrientation();
        }
        // A missing versionSizeLayout counts as vertical, so no merge happens.
        if (LinearLayout.VERTICAL == orientation || versionView == null
        ) {
            return;
        }

        disableNightMode(versionView);

        // Version and sizes come from the upgrade info, not from the map values:
        // resolveDialogValue ignores the value for keys 2, 21 and 22.
        String versionText = resolveDialogValue(2, mapViewInfo.get(2));
        String appSize = resolveDialogValue(21, mapViewInfo.get(21));
        String patchSize = "";
        boolean hasPatch = false;
        if (mapViewInfo.containsKey(22)) {
            patchSize = resolveDialogValue(22, mapViewInfo.get(22));
            hasPatch = true;
        }
        // Both the version and the app size must be non-empty, or the separate views set by
        // updateDialog stay as they are.
        if (TextUtils.isEmpty(versionText) || TextUtils.isEmpty(appSize)) {
            return;
        }

        StringBuilder sizeStringBuilder2 = new StringBuilder();
        sizeStringBuilder2.append(versionText);

        // 添加间距
        if (DeviceUtils.isOs20()) {
            // On OS 2.0 the separator is an ideographic space, a slash and another ideographic
            // space.
            sizeStringBuilder2.append("\u3000/\u3000");

        } else {
            Activity activity = VivoUpgradeActivityDialog.getActivity();
            if (activity != null) {
                TypedArray typedAttr = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.vivo_upgrade_size_marginleft});
                int mSizeLeftMargin = typedAttr.getDimensionPixelSize(0, activity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_size_marginleft));

                // On other systems the separator is a row of ideographic spaces, as many as the
                // themed left margin divided by the width of one space. For example, a 48 pixel
                // margin with 16 pixel spaces gives 3.
                int times = new BigDecimal(mSizeLeftMargin / activity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_space_size)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                for (int i = 0; i < times; i++) {
                    sizeStringBuilder2.append("\u3000");
                }
                typedAttr.recycle();
            }

        }

        // The result reads version, separator, size label, colon, app size, one ideographic space,
        // then the patch size, which is empty when there is no patch.
        sizeStringBuilder2.append(getStringById(6))
                .append(DeviceUtils.isChineseLanguage() ? "：" : ": ")
                .append(appSize).append("\u3000").append(patchSize);

        String sizeString2 = sizeStringBuilder2.toString();
        SpannableString spannableString = new SpannableString(sizeString2);
        int mSlashColor = getThemeColor();
        if (mSlashColor != -1) {
            // The slash sits one position after the version text, because the OS 2.0 separator
            // starts with one ideographic space. For example, a version text of length 13 puts the
            // slash at index 14.
            int start = versionText.length() + 1;
            int end = start + 1;
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(mSlashColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        if (hasPatch) {
            // The strikethrough covers the app size, which sits just before the single space and
            // the patch size. For example, with a total length of 30, patch "5MB" and app size
            // "20MB", the span runs from 22 to 26.
            int deleteLineStart = sizeString2.length() - patchSize.length() - 1 - appSize.length();
            int deleteLineEnd = sizeString2.length() - patchSize.length() - 1;
            if (deleteLineStart >= 0 && deleteLineStart < sizeString2.length()) {
                StrikethroughSpan mSpan = new StrikethroughSpan();
                spannableString.setSpan(mSpan, deleteLineStart, deleteLineEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        versionView.setText(spannableString);
        // A marquee only scrolls while the view is selected. A repeat limit of -1 repeats it
        // without end, and single-line mode keeps the whole string on one moving line.
        versionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        versionView.setFocusable(true);
        versionView.setSelected(true);
        versionView.setSingleLine();
        versionView.setMarqueeRepeatLimit(-1);

        // The separate slash and size views are hidden because their content now lives in
        // versionView.
        if (slashView != null) {
            slashView.setVisibility(View.GONE);
        }
        if (appSizeView != null) {
            appSizeView.setVisibility(View.GONE);
        }
        if (appSizeNameView != null) {
            appSizeNameView.setVisibility(View.GONE);
        }
        if (patchSizeView != null) {
            patchSizeView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the key is in the current map; false before the first updateDialog or when the map
     * is null.
     */
    protected final boolean hasButton(int id) {
        DialogInfo info = dialogInfo;
        if (info == null || info.getViewInfoMap() == null) {
            return false;
        }
        return dialogInfo.getViewInfoMap().containsKey(id);
    }

    /**
     * 获取安装包的大小
     *
     * @return String 返回安装包的大小
     */
    private static String getPackageSize(boolean isApkPatch) {
        // Returns "" when no upgrade info is available; otherwise the patch size or the full size,
        // formatted by UpgradeUtils.
        UpgradeInfo upn = ModuleBridge.getInstance().getUpgradeManager();
        if (upn == null || upn.getAppupdateInfo() == null) {
            return "";
        }
        return isApkPatch ? UpgradeUtils.formatFileSize(upn.getAppupdateInfo().patchSize) : UpgradeUtils
                .formatFileSize(upn.getAppupdateInfo().size);
    }

    /**
     * 最后一个字符缩小，其余部分字体加粗
     */
    private static void setBoldText(TextView textView, String text) {
        // On OS 2.0 the last character is drawn at 11dp and the rest in bold. For "45%", "45" is
        // bold and "%" is small. Empty text, or any other system, is set as plain text.
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || !DeviceUtils.isOs20()) {
            textView.setText(text);
        } else {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @TargetApi(23)
    protected final void applySystemTheme(int minWidth, int maxWidth) {
        // Applies the system theme color to the slash, the ok button, the checkbox and the
        // progress bar. The minWidth and maxWidth arguments become the stroke width and the
        // fallback corner radius.
        Logger.info(logTag, "setSystemThemeAboveOs20 ");
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog == null) {
            return;
        }
        int themeColor = -1;
        // Runs only on OS 2.0 with global theme support, and stops when getThemeColor reports no
        // color (-1).
        if (DeviceUtils.isOs20() && UpgradeModleBuilder.isSupportGlobalTheme()) {
            themeColor = getThemeColor();
            if (themeColor == -1) {
                return;
            }
            int fillet = NetworkUtils2.getSystemValue("getSystemFillet", -1).intValue();
            if (slashView != null) {
                slashView.setTextColor(themeColor);
            }
            if (okButton != null) {
                okButton.setTextColor(themeColor);

                GradientDrawable mDefaultDrawable = new GradientDrawable();
                // The corner radius is the system fillet value when one exists, otherwise
                // maxWidth. The stroke of minWidth in the theme color turns the ok button into an
                // outlined shape.
                if (fillet == -1) {
                    mDefaultDrawable.setCornerRadius(maxWidth);
                } else {
                    mDefaultDrawable.setCornerRadius(fillet);
                }
                mDefaultDrawable.setStroke(minWidth, themeColor);
                okButton.setBackgroundDrawable(mDefaultDrawable);
            }
            tintCheckBox(vivoUpgradeActivityDialog, themeColor);
            // Passing false keeps the drawable's own track and replaces only the progress layer.
            applyProgressDrawable(vivoUpgradeActivityDialog, R.drawable.vivo_upgrade_progress_horizontal_os20, themeColor, false);
        }
    }

    @TargetApi(23)
    private void tintCheckBox(Context vivoUpgradeActivityDialog, int themeColor) {
        if (noMoreWarningBox != null) {
            disableNightMode(noMoreWarningBox);
            // The checked state draws the tinted background with the foreground drawable on top;
            // the unchecked state draws the plain unselected drawable.
            Drawable selectedBg = vivoUpgradeActivityDialog.getDrawable(R.drawable.vivo_upgrade_dialog_os20_checkbox_selected_bg_svg);
            selectedBg.setTint(themeColor);
            Drawable[] checkedDrawables = new Drawable[2];
            checkedDrawables[0] = selectedBg;
            checkedDrawables[1] = vivoUpgradeActivityDialog.getDrawable(R.drawable.vivo_upgrade_dialog_os20_checkbox_selected_fg_svg);
            final LayerDrawable selectedLayerDrawable = new LayerDrawable(checkedDrawables);
            Drawable unCheckedDrawable = vivoUpgradeActivityDialog.getDrawable(R.drawable.vivo_upgrade_dialog_os20_checkbox_unselected_svg);
            final StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedLayerDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
            noMoreWarningBox.setButtonDrawable(stateListDrawable);
        }
    }

    @TargetApi(23)
    private void applyProgressDrawable(Context vivoUpgradeActivityDialog, int drawableID, int themeColor, boolean needTransparent) {
        if (progressBar != null) {
            // The resource must be a LayerDrawable with layers whose ids are android background
            // and progress; the cast fails for any other drawable type.
            LayerDrawable progressDrawable = (LayerDrawable) vivoUpgradeActivityDialog.getDrawable(drawableID);

            if (needTransparent) {
                int bg = progressDrawable.findIndexByLayerId(android.R.id.background);
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(themeColor);
                // An alpha of 77 on the 0–255 scale makes the track a faint version of the theme
                // color.
                int alpha = 77;
                fill.setAlpha(alpha);
                progressDrawable.setDrawable(bg, fill);
            }

            int progress = progressDrawable.findIndexByLayerId(android.R.id.progress);
            ColorDrawable colorDrawable = new ColorDrawable(themeColor);
            // The solid color is clipped from the left in horizontal direction, so the progress
            // bar's level reveals a filled part in proportion to the progress.
            ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressDrawable.setDrawable(progress, clipDrawable);

            progressBar.setProgressDrawable(progressDrawable);
        }

    }

    /**
     * Turns a map entry into display text. For most keys the value is a string id, but several
     * keys ignore it or treat special values differently, as described below. An empty result is
     * only logged, and the empty string is returned.
     */
    private String resolveDialogValue(Integer key, Integer mes) {
        String str = "";
        switch (key) {
            case 2: // 版本
                // The version text is string id 5, a colon and "V" followed by vername, or "" when
                // there is no upgrade info.
                UpgradeInfo upn = ModuleBridge.getInstance().getUpgradeManager();
                String versionNumStr = "";
                if (upn != null && upn.getAppupdateInfo() != null) {
                    versionNumStr = new StringBuilder()
                            .append(getStringById(5))
                            .append(DeviceUtils.isChineseLanguage() ? "：V" : ": V")
                            .append(upn.getAppupdateInfo().vername).toString();
                }
                str = versionNumStr;
                break;
            case 9:
                // Key 9 always shows string id 62, whatever value it holds.
                str = getStringById(62);
                break;
            case 21: // APPSIZE
                str = getPackageSize(false);
                break;
            case 5: // apk信息
                View descLayout = null;
                try {
                    // The lookup sits inside a Throwable catch, so a null contentView or a missing
                    // view is only logged.
                    descLayout = contentView.findViewById(R.id.version_size_layout);
                } catch (Throwable e) {
                    Logger.warn(logTag, "has no R.id.version_size_layout");
                }
                // A value of 5 shows the upgrade description itself instead of a resource string.
                if (5 == mes) {
                    UpgradeInfo mUpdateInfo = ModuleBridge.getInstance().getUpgradeManager();
                    String descString = "";
                    if (mUpdateInfo != null && mUpdateInfo.getAppupdateInfo() != null) {
                        descString = mUpdateInfo.getAppupdateInfo().description;
                    }
                    str = descString;
                } else {
                    str = getStringById(mes);
                }
                if (descLayout != null) {
                    // A value of 52 hides version_size_layout; any other value shows it.
                    int hasDescValue = 52 == mes ? View.GONE : View.VISIBLE;
                    descLayout.setVisibility(hasDescValue);
                }
                break;
            case 7: // 不再提示
                // A value of 9 shows the ignore-days text built from the builder's ignore-day
                // count; other values are plain string ids.
                if(9 == mes){
                    str=getIgnoreDaysText(Integer.toString(UpgradeModleBuilder.getsIgnoreDays()));
                }else {
                    str = getStringById(mes);
                }
                break;
            case 71:
                // Only CHECKED_VALUE becomes "true"; 0 or any other number becomes "false".
                if (mes == CHECKED_VALUE) {
                    str = "true";
                } else {
                    str = "false";
                }
                break;
            case 6: // 百分比
                str = Integer.toString(mes);
                break;
            case 22: // patch
                str = getPackageSize(true);
                break;
            case 11:
                // A value of 23 shows string id 11 with the full package size in parentheses, for
                // example text followed by "(20MB)".
                if (23 == mes) {
                    str = getStringById(11) + "("
                            + getPackageSize(false) + ")";
                } else {
                    str = getStringById(mes);
                }
                break;
            default:
                // Every other key, including the cancel and single buttons, treats the value as a
                // plain string id.
                str = getStringById(mes);
                break;
        }
        if (TextUtils.isEmpty(str)) {
            Logger.debug(logTag, "switchKeyReturnValue content null");
        }

        return str;
    }


    /**
     * Key 11 fills the ok button, 13 the cancel button and 12 the single button, each made visible
     * together with its layout; other keys are ignored.
     */
    protected void setButtonText(Integer key, String value) {
        switch (key) {
            case 11:
                setTextSafe(okButton,value);
                setVisibilityOf(okButtonLayout,View.VISIBLE);
                setVisibilityOf(okButton,View.VISIBLE);
                break;
            case 13:
                setTextSafe(cancelButton,value);
                setVisibilityOf(cancelButtonLayout,View.VISIBLE);
                setVisibilityOf(cancelButton,View.VISIBLE);
                break;
            case 12:
                setTextSafe(singleButton,value);
                setVisibilityOf(singleButtonLayout,View.VISIBLE);
                setVisibilityOf(singleButton,View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Uses the same key-to-button mapping as setButtonText, so a listener goes to the button whose
     * text came from the same key.
     */
    protected void setButtonListener(Integer key, View.OnClickListener value) {
        switch (key) {
            case 11:
                setClickListenerSafe(okButton,value);
                break;
            case 13:
                setClickListenerSafe(cancelButton,value);
                break;
            case 12:
                setClickListenerSafe(singleButton,value);
                break;
            default:
                break;
        }
    }


    /**
     * A null view is only logged, so a layout without that button simply gets no listener.
     */
    protected static void setClickListenerSafe(View view, View.OnClickListener value) {
        if (view == null) {
            Logger.debug("SdkDialog", "viewSetOnClickListener :view is null");
            return;
        }
        view.setOnClickListener(value);
    }

    /**
     * Sets the bar and a bold "N%" label from a decimal string. An empty value counts as 0, and a
     * non-numeric string makes parseInt throw. Nothing happens when the bar or the label view is
     * missing.
     */
    private static void setProgressValue(ProgressBar barView, TextView textView, String value){
        if (barView == null) {
            Logger.warn("SdkDialog", "ProgressBar " + value + " is null");
            return;
        }
        if (textView == null) {
            Logger.warn("SdkDialog", "textView " + value + " is null");
            return;
        }
        int progressNum ;
        if (TextUtils.isEmpty(value)) {
            progressNum = 0;
        } else {
            progressNum = Integer.parseInt(value);
        }

        String str = new StringBuilder().append(progressNum)
                .append("%").toString();
        setBoldText(textView, str);
        barView.setProgress(progressNum);
    }

    /**
     * A null view is only logged, so keys whose view is absent from the layout are skipped.
     */
    protected static void setTextSafe(TextView view, String value){
        if (view == null) {
            Logger.warn("SdkDialog", "textView " + value + " is null");
            return;
        }
        view.setText(value);
    }

    /**
     * Only GONE and VISIBLE are applied; INVISIBLE or any other value leaves the view as it is.
     */
    protected static void setVisibilityOf(View v, int visibility) {
        if (v == null) {
            return;
        }
        switch (visibility) {
            case View.GONE:
                v.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                v.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Formats string id 9 with the day count as its single argument, for example "7"; returns ""
     * when there is no context or the lookup throws.
     */
    private static String getIgnoreDaysText(String days) {
        Context context = ModuleBridge.getInstance().getContext();
        String result = "";
        if (context != null) {
            try {
                result = context.getString(ModuleBridge.getInstance().getDialogCallback().getResId(9), days);
            } catch (Exception e) {
                Logger.error("SdkDialog", "Exception:" + e, e);
            }
        }
        return result;
    }

    // 通过字重来控制 字体粗细
    protected static void setFontWeight(TextView v, int weight) {
        if (v != null) {
            try {
                TextPaint paint = v.getPaint();
                paint.setFontVariationSettings("'wght' " + weight);
            } catch (Exception e) {
                Logger.warn("SdkDialog", "setTextViewTypeFace " + e.getMessage());

            }
        }
    }

    /**
     * Calls a public setNightMode(int) with 0 on the view's class by reflection. Views whose class
     * lacks that method throw, and the exception is only logged.
     */
    protected static void disableNightMode(View mView) {
        int mode = 0;
        Logger.debug("SdkDialog", "setNightMode mode:" + mode);
        if (mView == null) {
            return;
        }
        try {
            Method method = mView.getClass().getMethod("setNightMode", new Class[]{int.class});
            method.invoke(mView, new Object[]{mode});
        } catch (Exception e) {
            Logger.debug("SdkDialog", "setNightMode exception:" + e);
        }
    }

    /**
     * Subclasses build the content layout with the given activity; initDialog calls it once for
     * each dialog it creates.
     */
    public abstract View createView(Activity mActivity);

    private final class DismissListener implements DialogInterface.OnDismissListener {
        private DismissListener() {
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            Logger.debug(logTag, "OnDialogDismissListener");
            // While the activity is active, a dismissal that came through dismissDialog leaves
            // everything as it is.
            if (VivoUpgradeActivityDialog.isActive() && !shouldFinishActivity) {
                Logger.debug(logTag, "OnDialogDismissListener no finish activity");
                return;
            }
            if (VivoUpgradeActivityDialog.isActive()) {
                Logger.debug(logTag, "OnDialogDismissListener finish activity");
                // Any other dismissal with an active activity clicks cancel, so the cancel
                // listener runs. Without a cancel button the activity is finished directly. When
                // the activity is no longer active, nothing happens.
                if (cancelButton != null) {
                    cancelButton.performClick();
                } else {
                    Logger.debug(logTag, "OnDialogDismissListener finish");
                    VivoUpgradeActivityDialog mVivoDialog = VivoUpgradeActivityDialog.getActivity();
                    if (mVivoDialog != null) {
                        mVivoDialog.innerFinishActivity();
                    }
                }
            }
        }
    }

    /**
     * View fields are filled by bindViews after the dialog is shown and stay null for ids that the
     * subclass layout does not contain.
     */
    protected ProgressBar progressBar;
    protected TextView progressTextView,errorMsgView;
    protected CheckBox noMoreWarningBox = null;
    protected TextView singleButton, installMessageView, cancelButton, okButton, descMessageView,
            descTitleView, appSizeNameView, appSizeView, versionView, slashView, titleView, patchSizeView;
    protected LinearLayout versionSizeLayout;
    protected ViewGroup downloadProgressLayout,okButtonLayout,singleButtonLayout,cancelButtonLayout;

    protected ScrollView descScrollView;
    public static  boolean sSupportFlag;
    public static String sDialogTag;

    /**
     * Created by createView in initDialog and searched by bindViews and resolveDialogValue.
     */
    protected View contentView;

    public final class KeyListener implements DialogInterface.OnKeyListener {
        @Override
        public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // Only the release of the back key (key code 4) on its first, non-repeated event is
            // handled.
            if (i == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getRepeatCount() == 0) {
                Logger.debug(logTag, "OnKeyBackListener");
                // When cancelable, back clicks the cancel button and returns false, leaving the
                // dialog's own handling in place.
                if (cancelable) {
                    View view = cancelButton;
                    if (view != null) {
                        view.performClick();
                    }
                } else {
                    Logger.debug(logTag, "mBackKeyUsed is " + cancelable);
                    // Returning true consumes back, so the dialog cannot be closed with it.
                    return true;
                }
            }
            return false;
        }
    }
}
