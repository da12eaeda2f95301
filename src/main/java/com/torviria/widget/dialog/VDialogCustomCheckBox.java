package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.selection.VCheckBox;

/** The checkbox under a dialog's message: a VCheckBox of the given type (6, the dialog type). */
public class VDialogCustomCheckBox extends VCheckBox {

    public VDialogCustomCheckBox(Context context, int type) {
        super(context, type);
    }

    public void setTextColorResId(int colorResId) {
        int color = VResUtils.getColorRes(getContext(), colorResId);
        if (color != 0) {
            setTextColor(color);
        }
    }
}
