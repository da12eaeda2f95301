/*
 * Switch change callback; only onCheckedChanged must be implemented, since onStateChanged defaults
 * to doing nothing.
 */
package com.torviria.widget.components.switches;

import android.view.View;

public interface OnCheckedChangedListener {
    default void onStateChanged(boolean isChecked) {
    }

    void onCheckedChanged(View buttonView, boolean isChecked);
}
