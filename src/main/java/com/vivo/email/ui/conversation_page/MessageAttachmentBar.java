package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row under a message that shows one of its attachments. While an update of the attachment
 * record is pending the row keeps its state; refresh() redraws it once the update is done.
 */
public class MessageAttachmentBar extends LinearLayout {
    private boolean updatePending;

    public MessageAttachmentBar(Context context) {
        super(context);
    }

    public MessageAttachmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpdatePending(boolean updatePending) {
        this.updatePending = updatePending;
    }

    public void refresh() {
        if (updatePending) {
            return;
        }
        requestLayout();
        invalidate();
    }
}
