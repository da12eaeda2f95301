package com.vivo.common.animation;

import android.widget.Checkable;

/**
 * The checked state of one list row in edit mode.
 */
public class ListEditControl implements Checkable {
    private boolean checked;

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
