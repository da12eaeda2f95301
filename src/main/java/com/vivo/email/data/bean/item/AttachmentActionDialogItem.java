/*
 * An entry for an attachment action dialog: a label, an icon and the click listener to run, all
 * kept in public fields that callers read directly.
 */
package com.vivo.email.data.bean.item;

import android.graphics.drawable.Drawable;
import android.view.View;

public class AttachmentActionDialogItem extends BaseBlackListItem {
    public Drawable drawable;
    public CharSequence name;
    public View.OnClickListener onClickListener;

    public AttachmentActionDialogItem(CharSequence name, Drawable drawable, View.OnClickListener
            onClickListener) {
        this.name = name;
        this.drawable = drawable;
        this.onClickListener = onClickListener;
    }
}
