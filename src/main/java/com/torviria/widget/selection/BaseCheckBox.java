package com.torviria.widget.selection;

import android.widget.CompoundButton;

/** Types the check boxes of this package share. */
public final class BaseCheckBox {
    private BaseCheckBox() {
    }

    /** Told when a multi-status check box moves between its statuses (all, part, none). */
    public interface OnCheckedMultiStatusChangeListener {
        void onStatusChanged(CompoundButton buttonView, int checkedStatus);
    }
}
