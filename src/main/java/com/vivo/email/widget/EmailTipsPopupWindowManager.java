package com.vivo.email.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.email.R;

/**
 * The one-time guide tips of the folder drawer: each kind is shown at most once (remembered in
 * preferences), one at a time, next to the view it explains, and gone on a tap or on dismiss.
 */
public class EmailTipsPopupWindowManager {

    public enum PopwindowType {
        NAVIGATION_CREATE_LOCAL_FOLDER(R.string.tips_create_local_folder),
        NAVIGATION_OTHER_FOLDER(R.string.tips_other_folder);

        final int textRes;

        PopwindowType(int textRes) {
            this.textRes = textRes;
        }
    }

    private static final EmailTipsPopupWindowManager INSTANCE = new EmailTipsPopupWindowManager();

    private PopupWindow popupWindow;
    private boolean firstLaunch = true;
    private Object navigationAdapter;

    public static EmailTipsPopupWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    /** The drawer list the local-folder tip points into; kept only while its tip may show. */
    public EmailTipsPopupWindowManager setNavigationAdapter(Object adapter) {
        this.navigationAdapter = adapter;
        return this;
    }

    public void showTips(Context context, View anchor, PopwindowType type, String text) {
        showPopup(context, anchor, type, text);
    }

    /** Shows the tip of this kind once; text, when given, replaces the kind's own text. */
    public void showPopup(Context context, View anchor, PopwindowType type, String text) {
        if (context == null || anchor == null || type == null || anchor.getWindowToken() == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("email_tips", Context.MODE_PRIVATE);
        if (prefs.getBoolean(type.name(), false)) {
            return;
        }
        dismissPopup();
        TextView view = new TextView(context);
        view.setText(text != null ? text : context.getString(type.textRes));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> dismissPopup());
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.START);
        prefs.edit().putBoolean(type.name(), true).apply();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        navigationAdapter = null;
    }

    public void dismiss() {
        dismissPopup();
    }
}
