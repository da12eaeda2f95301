/*
 * Supplies a VDialogCustomCheckBox, built with the value 6, as the inherited CustomCheckBox's
 * view.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

public class VCustomCheckBox extends CustomCheckBox {

    public VCustomCheckBox(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return new VDialogCustomCheckBox(context, 6);
    }
}
