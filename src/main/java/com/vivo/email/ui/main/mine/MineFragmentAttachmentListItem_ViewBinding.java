/*
 * Binds the views of one attachment list row into a MineFragmentAttachmentListItem: icon, name,
 * size, download progress bar, and a cancel layout with its image. No click listeners are set
 * here, so unbind only has to null the six fields, and it throws if the binding was already
 * cleared.
 */
package com.vivo.email.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class MineFragmentAttachmentListItem_ViewBinding implements Unbinder {
    private MineFragmentAttachmentListItem target;

    /**
     * Each lookup is scoped to source, so the ids must belong to this row's view; a missing or
     * mistyped view throws IllegalStateException and leaves later fields unset.
     */
    public MineFragmentAttachmentListItem_ViewBinding(MineFragmentAttachmentListItem target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.item_mine_attachment_icon, "field 'icon'", ImageView.class);
        target.attachmentName = Utils.findRequiredViewAsType(source, R.id.item_mine_attachment_name, "field 'attachmentName'", TextView.class);
        target.attachmentSize = Utils.findRequiredViewAsType(source, R.id.item_mine_attachment_size, "field 'attachmentSize'", TextView.class);
        target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.item_mine_attachment_download_progressbar, "field 'downloadProgressBar'", ProgressBar.class);
        // The cancel layout and the cancel image are separate ids; the layout is checked to be a
        // ConstraintLayout, the image an ImageView.
        target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.item_mine_attachment_download_cancel_layout, "field 'cancelLayout'", ConstraintLayout.class);
        target.cancelImg = Utils.findRequiredViewAsType(source, R.id.item_mine_attachment_download_cancel, "field 'cancelImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        MineFragmentAttachmentListItem target = this.target;
        // Clearing twice is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.attachmentName = null;
        target.attachmentSize = null;
        target.downloadProgressBar = null;
        target.cancelLayout = null;
        target.cancelImg = null;
    }
}
