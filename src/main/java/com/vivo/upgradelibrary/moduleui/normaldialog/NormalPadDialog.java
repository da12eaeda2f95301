/*
 * Tablet version of the upgrade prompt, built directly on BaseUpgradeDialog. initDialog applies
 * the pad theme (OS 2.0 or older style), computes sSupportFlag and lets the base class build the
 * dialog. adjustPadMargins then reads vertical margins from the theme and centres the window, and
 * night mode and background are handled inline. On OS 2.0, the pad-specific layout, the pad button
 * radius and per-view font weights are used. onBackPressedHook reapplies margins, button theme and
 * height without rebuilding the dialog.
 */
package com.vivo.upgradelibrary.moduleui.normaldialog;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.ActivityUtils;
import com.vivo.upgradelibrary.moduleui.dialog.manager.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

/**
 * <p>Title:NormalPadDialog </p>
 * <p>Description: 平板端Dialog处理</p>
 *
 */
public class NormalPadDialog extends BaseUpgradeDialog {
    private static final String TAG = "NormalPadDialog";

    /**
     * Null views and views whose layout params are not MarginLayoutParams are left unchanged.
     * setLayoutParams is called again so the new top margin takes effect on the next layout.
     */
    private static void setTopMargin(View view, int topMargin) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    @Override
    public View createView(Activity activity) {
        // OS 2.0 uses the pad-specific layout, and every other OS uses the phone message layout.
        if (UpgradeUtils.isOs20()) {
            contentView = View.inflate(activity, R.layout.vivo_upgrade_dialog_message_pad_os20, null);
        } else {
            contentView = View.inflate(activity, R.layout.vivo_upgrade_dialog_message, null);
        }
        return contentView;
    }

    @Override
    protected final void applyButtonStyles(int buttonMode) {
        super.applyButtonStyles(buttonMode);
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null) {
            Logger.i(TAG, "vivoUpgradeActivityDialog is null");
            return;
        }
        // 设置按钮样式
        if (UpgradeUtils.isOs20()) {
            // Same stroke width as the phone dialog but with the pad corner radius.
            applySystemTheme(activityDialog.getResources()
                            .getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_stroke_width),
                    activityDialog.getResources()
                            .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_btn_bg_radius));

            // Weights: the title uses 750, the progress text and buttons use 650, and the other
            // text views use 550.
            setFontWeight(titleView, 750);
            setFontWeight(versionView, 550);
            setFontWeight(appSizeView, 550);
            setFontWeight(appSizeNameView, 550);
            setFontWeight(patchSizeView, 550);
            setFontWeight(progressTextView, 650);
            setFontWeight(descTitleView, 550);
            setFontWeight(descMessageView, 550);
            setFontWeight(installMessageView, 550);
            setFontWeight(errorMsgView, 550);

            // Mode 1 gives okButton the emphasised pad drawable at weight 650, and also weights
            // singleButton if ID 12 is present, otherwise cancelButton if ID 13 is. Mode 2 weights
            // singleButton and cancelButton. Other modes add nothing.
            switch (buttonMode) {
                case 1:
                    okButton.setBackgroundDrawable(activityDialog.getResources()
                            .getDrawable(R.drawable.vivo_upgrade_dialog_pad_os20_btnemphasize));
                    setFontWeight(okButton, 650);
                    if (hasButton(12)) {
                        setFontWeight(singleButton, 650);
                    } else if (hasButton(13)) {
                        setFontWeight(cancelButton, 650);
                    }
                    break;
                case 2:
                    setFontWeight(singleButton, 650);
                    setFontWeight(cancelButton, 650);
                    break;
                default:
                    break;
            }
        }
        // Runs on every OS, using the pad minimum dialog width; it is skipped only when the
        // activity is missing.
        adjustDialogHeight(activityDialog.getResources()
                .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_min_dialog_width));
    }

    /**
     * Unlike the phone dialog, this hook does not dismiss and rebuild. It reapplies margins, the
     * pad button theme and height to the existing dialog. Here applySystemTheme runs whatever the
     * OS, not only on OS 2.0.
     */
    @Override
    public final void onBackPressedHook() {
        super.onBackPressedHook();
        Logger.d("NormalPadDialog", "showConfigurationChangedView");
        adjustPadMargins(dialog);
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog != null) {
            applySystemTheme(activityDialog.getResources()
                            .getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_stroke_width),
                    activityDialog.getResources()
                            .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_btn_bg_radius));
            adjustDialogHeight(activityDialog.getResources()
                    .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_min_dialog_width));
        }

    }

    /**
     * No effect without a live activity. OS 2.0 gets the pad 2.0 style, and every other OS gets
     * the older pad style.
     */
    public void applyPadTheme() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        if (UpgradeUtils.isOs20()) {
            activity.setTheme(R.style.vivo_upgrade_normal_vivo_pad_os_20);
            Logger.d(TAG, "normal_vivo_pad os 2.0");
        } else {
            activity.setTheme(R.style.vivo_upgrade_normal_vivo_pad);
            Logger.d(TAG, "normal_vivo_pad os 1.0");
        }
    }

    @Override
    public final void initDialog() {
        applyPadTheme();
        // Set after the theme and before the base build so the base class and applyMultiWindow
        // read the current value.
        sSupportFlag = ActivityUtils.isSupportFlag();
        super.initDialog();
        // Runs after super.initDialog because it needs the built dialog and the bound views.
        adjustPadMargins(dialog);
        View view = contentView;
        // Only the decor view is affected, and only when the builder disables night-mode support.
        // There is no separate progress-bar case here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (!UpgradeModleBuilder.isIsSupportNightMode()) {
                VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
                if (activityDialog != null) {
                    disableNightMode(activityDialog.getWindow().getDecorView());
                }
            }
        }
        if (sSupportFlag && view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        ActivityUtils.applyMultiWindow(sSupportFlag, dialog);
    }

    /**
     * 平板适配
     */
    private void adjustPadMargins(CompatDialog alertDialog) {
        // Returns without changes if the activity, the dialog or its inner dialog is missing.
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null || alertDialog == null || alertDialog.getDialog() == null) {
            return;
        }
        Logger.d(TAG, "showConfigurationChangedView：vivo pad");
        Window window = alertDialog.getDialog().getWindow();
        if (UpgradeUtils.isOs20()) {
            // Indices follow the order of this array: 0 button row, 1 description title, 2 install
            // message, 3 checkbox, 4 progress layout, 5 error message. Any attribute the theme
            // does not define falls back to its pad OS 2.0 dimension.
            TypedArray typedArray = activityDialog.getTheme()
                    .obtainStyledAttributes(new int[]{R.attr.vivo_upgrade_btn_margintop
                            , R.attr.vivo_upgrade_destitle_margintop, R.attr.vivo_upgrade_margintop,
                            R.attr.vivo_upgrade_checkbox_margintop, R.attr.vivo_upgrade_progressbar,
                            R.attr.vivo_upgrade_errormsg_margintop});
            int btnMarginTop = typedArray.getDimensionPixelSize(0, activityDialog.getResources()
                    .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_btn_margintop));
            int destitleMarginTop = typedArray.getDimensionPixelSize(1, activityDialog.getResources()
                    .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_destitle_margintop));
            int installMsgMarginTop = typedArray.getDimensionPixelSize(2,
                    activityDialog.getResources().
                            getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_install_msg_margintop));
            int checkboxMarginTop = typedArray.getDimensionPixelSize(3, activityDialog.getResources()
                    .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_checkbox_margintop));
            int progressbarMarginTop = typedArray.getDimensionPixelSize(4, activityDialog.getResources()
                    .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_progressbar_margintop));
            int errorMsgMarginTop = typedArray.getDimensionPixelSize(5, activityDialog.getResources()
                    .getDimensionPixelSize(R.dimen.vivo_upgrade_pad_os_20_error_msg_margintop));

            setTopMargin(descTitleView, destitleMarginTop);
            setTopMargin(installMessageView, installMsgMarginTop);
            setTopMargin(noMoreWarningBox, checkboxMarginTop);
            setTopMargin(downloadProgressLayout, progressbarMarginTop);
            setTopMargin(errorMsgView, errorMsgMarginTop);
            setTopMargin(buttonLayout, btnMarginTop);
            // Recycled only after all six reads, since a TypedArray must not be read after
            // recycle.
            typedArray.recycle();
        }
        // The window is re-centred on every OS, not only on OS 2.0.
        resetWindowAttributes(window);
    }

    /**
     * Clears the vertical offset and centres the window. The edited attributes go to the window's
     * callback through onWindowAttributesChanged rather than through setAttributes.
     */
    private static void resetWindowAttributes(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.CENTER;
        Window.Callback callback = window.getCallback();
        callback.onWindowAttributesChanged(layoutParams);
    }
}
