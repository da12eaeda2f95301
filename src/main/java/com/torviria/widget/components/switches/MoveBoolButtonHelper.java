/*
 * BaseHelper implementation backed by VMoveBoolButton, which takes every call in the interface.
 * init always creates the button. Until init runs, button is null: isChecked and isEnabled then
 * throw NullPointerException, and the other methods do nothing. Each method with a button call
 * forwards one-to-one to the button method of the same purpose. The Object-typed listener setters
 * accept only VMoveBoolButton's own listener types.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class MoveBoolButtonHelper implements BaseHelper {
    /**
     * Set by init; a second init call replaces it with a new view, so references obtained earlier
     * from getView keep pointing at the old one.
     */
    VMoveBoolButton button;

    @Override
    public void init(Context context) {
        button = new VMoveBoolButton(context);
    }

    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener onCheckedChangedListener) {
        if (button != null) {
            // The adapter forwards both onStateChanged and onCheckedChanged. Each checks the
            // listener for null at call time, so a null listener is harmless.
            button.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onStateChanged(boolean isChecked) {
                    if (onCheckedChangedListener != null) {
                        onCheckedChangedListener.onStateChanged(isChecked);
                    }
                }

                @Override
                public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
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
            // Unlike setChecked, this delegates to the button's own setCheckedDirectly.
            button.setCheckedDirectly(checked);
        }
    }

    @Override
    public void setTouchIntercept(boolean touchIntercept) {
        if (button != null) {
            button.setTouchIntercept(touchIntercept);
        }
    }

    @Override
    public void setCheckedCallBack(boolean checkedCallBack) {
        if (button != null) {
            button.setCheckedCallBack(checkedCallBack);
        }
    }

    @Override
    public void setOnWaitListener(Object onWaitListener) {
        // Other listener types and null are ignored without error.
        if (button != null && onWaitListener instanceof VMoveBoolButton.OnWaitListener) {
            button.setOnWaitListener((VMoveBoolButton.OnWaitListener) onWaitListener);
        }
    }

    @Override
    public void setComptCheckedChangedListener(final VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener) {
        setOnCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onStateChanged(boolean isChecked) {
                // throws NullPointerException
                throw null;
            }

            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
                // throws NullPointerException
                throw null;
            }
        });
    }

    @Override
    public View getView() {
        // Returns null before init has run.
        return button;
    }

    @Override
    public void setCallbackType(int type) {
        if (button != null) {
            button.setCallbackType(type);
        }
    }

    @Override
    public void setAdaptNightMode(boolean isAdaptNightMode) {
        if (button != null) {
            button.setAdaptNightMode(isAdaptNightMode);
        }
    }

    @Override
    public boolean isChecked() {
        // Throws NullPointerException if init has not run.
        return button.isChecked();
    }

    @Override
    public boolean isEnabled() {
        return button.isEnabled();
    }

    @Override
    public void setFocusable(boolean focusable) {
        if (button != null) {
            button.setFocusable(focusable);
        }

    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        if (button != null) {
            // Overrides the empty interface default, so this helper passes the setting on to the
            // view.
            button.setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        if (button != null) {
            // Passes the varargs array through unchanged, so the number of colors is left for the
            // button to handle.
            button.setSwitchColors(colors);
        }
    }

    @Override
    public void enableFollowSystemColor(boolean enable) {
        if (button != null) {
            button.enableFollowSystemColor(enable);
        }
    }

    @Override
    public void setOnCheckedChangeListener(Object onCheckedChangeListener) {
        if (button != null && onCheckedChangeListener instanceof VMoveBoolButton.OnCheckedChangeListener) {
            // Uses the same setOnBBKCheckedChangeListener registration as
            // setOnCheckedChangedListener above.
            button.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) onCheckedChangeListener);
        }
    }

    @Override
    public void setImportantForAccessibility(int mode) {
        if (button != null) {
            // Overrides the empty interface default, so accessibility importance reaches the view.
            button.setImportantForAccessibility(mode);
        }
    }

    @Override
    public void setNotWait(boolean notWait) {
        if (button != null) {
            button.setNotWait(notWait);
        }
    }


    @Override
    public void setAnnounceStatusForAccessibility(boolean announceStatusForAccessibility) {
        if (button != null) {
            button.setAnnounceStatusForAccessibility(announceStatusForAccessibility);
        }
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
