/*
 * BaseHelper implementation that wraps the BbkMoveBoolButton platform widget. init creates the
 * button only if the style identifier resolves to a non-zero id; otherwise button stays null and
 * most methods skip their call. isChecked and isEnabled dereference button directly. Setters with
 * no counterpart on this widget are left empty. setSwitchColors and enableFollowSystemColor reach
 * the widget by reflection through VReflectionUtils.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.BbkMoveBoolButton;

import com.torviria.core.utils.VReflectionUtils;

public class FuntouchMoveBoolButtonHelper implements BaseHelper {
    /**
     * Null until init runs, and it stays null if the style lookup in init finds nothing.
     */
    BbkMoveBoolButton button;

    @Override
    public void init(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource matches, which is checked below before the
        // button is built.
        int idLight = resources.getIdentifier("vivo:style/Vigour.MoveBoolButton.Light", "null", context.getPackageName());
        if (idLight != 0) {
            button = new BbkMoveBoolButton(context, null, 0, idLight);
        }
    }

    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener onCheckedChangedListener) {
        if (button != null) {
            // Wraps the listener so that a null listener is tolerated: the adapter checks it on
            // each change, not at registration.
            button.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                    if (onCheckedChangedListener != null) {
                        onCheckedChangedListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
        }
    }

    @Override
    public void setCheckedDirectly(boolean checked) {
        if (button != null) {
            // This widget is given no separate direct setter, so this makes the same call as
            // setChecked.
            button.setChecked(checked);
        }
    }

    @Override
    public void setTouchIntercept(boolean touchIntercept) {

    }

    @Override
    public void setCheckedCallBack(boolean checkedCallBack) {

    }

    @Override
    public void setOnWaitListener(Object onWaitListener) {

    }

    @Override
    public void setComptCheckedChangedListener(final VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener) {
        setOnCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                // throws NullPointerException
                throw null;
            }
        });
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public void setCallbackType(int type) {

    }

    @Override
    public void setAdaptNightMode(boolean isAdaptNightMode) {

    }

    @Override
    public boolean isChecked() {
        // Throws NullPointerException if init did not create the button.
        return button.isChecked();
    }

    @Override
    public boolean isEnabled() {
        // Throws NullPointerException if init did not create the button.
        return button.isEnabled();
    }

    @Override
    public void setFocusable(boolean focusable) {

    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        if (button != null) {
            // Reads exactly six colors, so passing fewer than six throws
            // ArrayIndexOutOfBoundsException, and any extras are ignored. The method is looked up
            // by name with six ColorStateList parameters.
            VReflectionUtils.invokeInstanceMethod(button, "setSwitchColors",
                    new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class}, new Object[]{colors[0], colors[1], colors[2], colors[3], colors[4], colors[5]});
        }
    }

    @Override
    public void enableFollowSystemColor(boolean enable) {
        if (button != null) {
            // Boolean.TYPE names the primitive boolean parameter, so the reflective lookup matches
            // a method taking a plain boolean.
            VReflectionUtils.invokeInstanceMethod(button, "enableFollowSystemColor",
                    new Class[]{Boolean.TYPE}, new Object[]{enable});
        }
    }

    @Override
    public void setOnCheckedChangeListener(Object onCheckedChangeListener) {
        // Listeners of any other type, and null, are ignored without error.
        if (button != null && onCheckedChangeListener instanceof BbkMoveBoolButton.OnCheckedChangeListener) {
            button.setOnBBKCheckedChangeListener((BbkMoveBoolButton.OnCheckedChangeListener) onCheckedChangeListener);
        }
    }

    @Override
    public void setNotWait(boolean notWait) {

    }

    @Override
    public void setAnnounceStatusForAccessibility(boolean announceStatusForAccessibility) {

    }

    @Override
    public void setChecked(boolean checked) {
        if (button != null) {
            button.setChecked(checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
