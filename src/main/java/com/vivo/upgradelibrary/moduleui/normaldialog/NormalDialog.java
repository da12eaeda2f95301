/*
 * Sets up the phone upgrade prompt shown inside VivoUpgradeActivityDialog. It picks the activity
 * theme from the OS variant, inflates the message layout, and then adjusts night mode, background
 * transparency, button styling and window width. initDialog runs bindListeners first, so the theme
 * is in place before super.initDialog builds the views; applyBackground and multi-window handling
 * then work on the built dialog. onBackPressedHook saves state, dismisses the dialog and rebuilds
 * it while the activity still exists. The static sDialogTag and sSupportFlag fields are shared
 * through the base class.
 */
package com.vivo.upgradelibrary.moduleui.normaldialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.ActivityUtils;
import com.vivo.upgradelibrary.moduleui.dialog.manager.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

/**
 * <p>Title:NormalDialog </p>
 * <p>Description: 普通Dialog处理</p>
 *
 */
public class NormalDialog extends BaseUpgradeDialog {
    private static final String TAG = "NormalDialog";

    /**
     * Only sets the activity theme. The first matching check wins, in the order vos, OS 11, OS
     * 2.0, monster UI, and otherwise normal. Returns at once when no activity is alive.
     */
    public static void bindListeners() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        if (UpgradeUtils.isVosSystem()) {
            // sDialogTag is written only on this branch, so the other branches keep whatever value
            // it already had.
            sDialogTag = "vos";
            // A font scale above 1 or a large display size selects the big-text style. For
            // example, fontScale 1.15 gives textbig, and exactly 1.0 on a normal display gives the
            // plain vos style.
            if (activity.getResources().getConfiguration().fontScale > 1
                    || ActivityUtils.isLargeDisplaySize(activity)) {
                activity.setTheme(R.style.vivo_upgrade_vos_2_0_textbig);
            } else {
                activity.setTheme(R.style.vivo_upgrade_vos_2_0);
            }
            Logger.i(TAG, "supportOS  vos");
        } else if (UpgradeUtils.isOs11()) {
            activity.setTheme(R.style.vivo_upgrade_os_11);
            Logger.i(TAG, "supportOS  os_11" );

        } else if (UpgradeUtils.isOs20()) {
            activity.setTheme(R.style.vivo_upgrade_os_20);
            Logger.i(TAG, "supportOS  os_20" );

        } else if (UpgradeUtils.isMonsterUi()) {
            activity.setTheme(R.style.vivo_upgrade_monsterui);
            Logger.i(TAG, "supportOS  monsterui" );
        } else {
            activity.setTheme(R.style.vivo_upgrade_normal);
            Logger.i(TAG, "supportOS  normal" );
        }
    }

    @Override
    public View createView(Activity activity) {
        // Stored in the shared contentView field so that applyBackground, called from initDialog,
        // works on the same view.
        contentView = View.inflate(activity, R.layout.vivo_upgrade_dialog_message, null);
        return contentView;
    }

    /**
     * From Android P on, night mode is turned off for the whole decor view when the builder
     * disables night-mode support. When support is enabled but the device lacks it, only the
     * progress bar is affected. The transparent background is applied separately and only when
     * sSupportFlag is set.
     */
    final void applyBackground(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (!UpgradeModleBuilder.isIsSupportNightMode()) {
                VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
                if (activityDialog != null) {
                    disableNightMode(activityDialog.getWindow().getDecorView());
                }
            } else if (!DeviceUtils.isSupportNightModeDevice()) {
                if (progressBar != null) {
                    disableNightMode(progressBar);
                }
            }
        }
        if (sSupportFlag && view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected final void applyButtonStyles(int buttonMode) {
        super.applyButtonStyles(buttonMode);
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        // 设置按钮样式
        applySystemTheme(activityDialog.getResources()
                        .getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_stroke_width),
                activityDialog.getResources()
                        .getDimensionPixelSize(R.dimen.vivo_upgrade_os_20_btn_bg_radius));
        // On vos only, the dialog width is a fraction of the screen width: 81% in portrait (1080
        // px gives round(874.8) = 875) and 50% otherwise (2400 px gives 1200). Height stays
        // WRAP_CONTENT.
        if (UpgradeUtils.isVosSystem()) {
            adjustMaterialYou();
            if (dialog != null && dialog.getDialog() != null) {
                Window window = dialog.getDialog().getWindow();
                // Screen metrics come from the ModuleBridge context, not from the activity.
                Context context = ModuleBridge.getInstance().getContext();
                if (window != null && context != null && context.getResources() != null) {
                    Logger.d(TAG, "showVosView" + " width");
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;

                    // Any orientation other than portrait, including undefined, takes the
                    // half-width branch.
                    if (context.getResources() == null || context.getResources()
                            .getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        window.setLayout(Math.round((float) (width * 0.5)), WindowManager.LayoutParams.WRAP_CONTENT);
                    } else {
                        window.setLayout(Math.round((float) (width * 0.81)), WindowManager.LayoutParams.WRAP_CONTENT);
                    }

                }
            }
        }
        // Runs on every OS, using the phone minimum dialog width.
        adjustDialogHeight(activityDialog.getResources()
                .getDimensionPixelSize(R.dimen.vivo_upgrade_phone_min_dialog_width));
    }

    /**
     * State is saved while the old dialog is still showing, then the dialog is dismissed. It is
     * rebuilt only if the activity still exists, so no new dialog is built for an activity that is
     * gone.
     */
    @Override
    public final void onBackPressedHook() {
        super.onBackPressedHook();
        Logger.d(TAG, "showConfigurationChangedView");
        saveDialogState();
        dismissDialog();
        if (VivoUpgradeActivityDialog.getActivity() != null) {
            initDialog();
            updateDialog();
        }
    }

    @Override
    public void initDialog() {
        bindListeners();
        // Computed after the theme is set and before the base build, so the base class,
        // applyBackground and applyMultiWindow all read the current value.
        sSupportFlag = ActivityUtils.isSupportFlag();
        super.initDialog();
        applyBackground(contentView);
        ActivityUtils.applyMultiWindow(sSupportFlag, dialog);
    }
}
