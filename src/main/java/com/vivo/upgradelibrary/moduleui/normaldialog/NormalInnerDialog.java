/*
 * Phone variant that builds its own CompatDialog and uses that dialog's positive, negative and
 * neutral buttons instead of the layout's own button row. initDialog themes the activity, shows
 * the dialog with placeholder labels, fetches and styles the three buttons, hides the layout row
 * and then binds the views. Button IDs 11, 12 and 13 map to positive, neutral and negative in
 * setButtonText and setButtonListener. hideViews hides all three buttons.
 */
package com.vivo.upgradelibrary.moduleui.normaldialog;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.moduleui.common.utils.ActivityUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

/**
 * <p>Title:NormalInnerDialog </p>
 * <p>Description: 使用CompatDialog自带按钮的普通Dialog处理</p>
 *
 */
public final class NormalInnerDialog extends NormalDialog {
    private final String logTag = "NormalInnerDialog";

    /**
     * These fields are assigned only in initDialog, after the dialog is shown, and they are null
     * before that. The setter helpers receive them as they are.
     */
    private Button positiveButton;

    private Button negativeButton;

    private Button neutralButton;

    @Override
    public final void initDialog() {
        NormalDialog.bindListeners();
        sSupportFlag = ActivityUtils.isSupportFlag();
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        // Returning here skips building the dialog, so the button fields keep their earlier
        // values.
        if (activityDialog == null) {
            Logger.w(logTag, "activityDialog is null!");
            return;
        }
        contentView = createView(activityDialog);
        dialog = new CompatDialog(VivoUpgradeActivityDialog.getActivity());
        dialog.setView(contentView);
        // Placeholder labels go on all three buttons. setButtonText later replaces them and makes
        // the chosen button visible.
        dialog.setPositiveButton("1").setNegativeButton("2").setMiddleButton("3");
        dialog.buildDialog();
        dialog.show();
        ActivityUtils.applyMultiWindow(sSupportFlag, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new KeyListener());
        CompatDialog compatDialog = dialog;
        positiveButton = compatDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton = compatDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton = compatDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        styleButton(positiveButton);
        styleButton(neutralButton);
        styleButton(negativeButton);

        // Hides the layout's own button row so only the CompatDialog buttons are shown.
        contentView.findViewById(R.id.ly_btn).setVisibility(View.GONE);

        bindViews();
        applyBackground(contentView);
    }

    @Override
    protected final void hideViews() {
        super.hideViews();
        setVisibilityOf(positiveButton, View.GONE);
        setVisibilityOf(negativeButton, View.GONE);
        setVisibilityOf(neutralButton, View.GONE);
    }

    /**
     * Null buttons are ignored. Without sSupportFlag, the button and its grandparent view get a
     * white background. The theme colour, bold text and 54 dp height are applied only while the
     * activity exists.
     */
    private static void styleButton(Button button) {
        if (button == null) {
            return;
        }
        int buttonHeight = ActivityUtils.dpToPx(ModuleBridge.getInstance().getContext(), 54.0F);
        if (!sSupportFlag) {
            ViewParent viewParent = button.getParent();
            if (viewParent != null && viewParent.getParent() != null && viewParent.getParent() instanceof ViewGroup) {
                ((ViewGroup) viewParent.getParent()
                ).setBackgroundResource(R.color.vivo_upgrade_white);
            }
            button.setBackgroundResource(R.color.vivo_upgrade_white);
        }

        if (VivoUpgradeActivityDialog.getActivity() != null) {
            button.setTextColor(ActivityUtils.getThemeColor());
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setHeight(buttonHeight);
        }
    }

    @Override
    public final void onDestroyView(boolean keepingState) {
        Logger.i(logTag, "onDestroy");
        // Only the positive button is passed on destroy.
        clickOnDestroy(positiveButton, keepingState);
    }

    @Override
    protected final void setButtonText(Integer buttonID, String text) {
        // The Integer is unboxed for the switch, so a null ID throws NullPointerException. IDs
        // other than 11, 12 and 13 change nothing.
        switch (buttonID) {
            case 11:
                setTextSafe(positiveButton, text);
                setVisibilityOf(positiveButton, View.VISIBLE);
                break;
            case 12:
                setTextSafe(neutralButton, text);
                setVisibilityOf(neutralButton, View.VISIBLE);
                break;
            case 13:
                setTextSafe(negativeButton, text);
                setVisibilityOf(negativeButton, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void setButtonListener(Integer buttonID, View.OnClickListener listener) {
        // The base class handles the listener first, then it is attached to the matching
        // CompatDialog button using the same ID mapping as setButtonText.
        super.setButtonListener(buttonID, listener);
        switch (buttonID) {
            case 11:
                setClickListenerSafe(positiveButton, listener);
                break;
            case 12:
                setClickListenerSafe(neutralButton, listener);
                break;
            case 13:
                setClickListenerSafe(negativeButton, listener);
                break;
            default:
                break;
        }
    }
}
