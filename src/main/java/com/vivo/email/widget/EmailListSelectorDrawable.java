/*
 * List item selector drawable that stays visible while its state set holds state_selected:
 * setVisible then passes true whatever the caller asked.
 */
package com.vivo.email.widget;

import android.content.Context;

import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

public class EmailListSelectorDrawable extends VListItemSelectorDrawable {
    public EmailListSelectorDrawable(Context context) {
        super(context);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(isSelectedState() || visible, restart);
    }

    private boolean isSelectedState() {
        for (int state : getState()) {
            if (state == android.R.attr.state_selected) return true;
        }
        return false;
    }
}
