package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;

/** Makes the parts a list item shows at its end: a switch, a loading circle or a text widget. */
public class VComponentProxy {

    /** Screens read the row's switch as a VLoadingMoveBoolButton. */
    public static View createSwitchView(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    public static void setSwitchFollowSystemColor(View switchView, boolean follow) {
        if (switchView instanceof VLoadingMoveBoolButton) {
            switchView = ((VLoadingMoveBoolButton) switchView).getMoveBoolButton();
        }
        if (switchView instanceof VMoveBoolButton) {
            ((VMoveBoolButton) switchView).enableFollowSystemColor(follow);
        }
    }

    public static ProgressBar createLoadingView(Context context) {
        return new VProgressBar(context);
    }

    public static TextView createTextWidget(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        return textView;
    }

    public static void setTextWidgetStr(View widget, CharSequence text) {
        if (widget instanceof TextView) {
            ((TextView) widget).setText(text);
        }
    }

    public static void setTextWidgetColor(View widget, ColorStateList color) {
        if (widget instanceof TextView && color != null) {
            ((TextView) widget).setTextColor(color);
        }
    }

    /** The colour resource of a list card at rest. */
    public static int getCardDefaultBackgroundColorRes() {
        return R.color.torviria_vclickdrawable_card_default_background;
    }

    /** The colour resource of a pressed list card. */
    public static int getCardClickBackgroundColorRes() {
        return R.color.torviria_vclickdrawable_card_click_background;
    }
}
