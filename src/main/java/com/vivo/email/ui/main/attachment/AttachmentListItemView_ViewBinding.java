/*
 * Fills sixteen view fields of an attachment list row from source, the row's own view hierarchy,
 * and nulls all sixteen in unbind(). The fields fall into groups: icons and text for name, size,
 * sender and date, a selection check box, a progress bar with downloading size and state labels,
 * and overflow and cancel buttons inside a button frame. Each lookup is required, so the row
 * layout must contain every id, and a missing view or one of the wrong class throws during
 * construction. The constructor must run before the row reads any of these fields.
 */
package com.vivo.email.ui.main.attachment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.ProgressBarView;

public class AttachmentListItemView_ViewBinding implements Unbinder {
    private AttachmentListItemView target;

    public AttachmentListItemView_ViewBinding(AttachmentListItemView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'icon'", ImageView.class);
        target.thumbnailIcon = Utils.findRequiredViewAsType(source, R.id.attachment_image_icon, "field 'thumbnailIcon'", ImageView.class);
        target.displayName = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'displayName'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.attachment_size, "field 'size'", TextView.class);
        target.from = Utils.findRequiredViewAsType(source, R.id.attachment_from, "field 'from'", TextView.class);
        target.fromLabel = Utils.findRequiredViewAsType(source, R.id.attachment_fromlabel, "field 'fromLabel'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.attachment_date, "field 'date'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        // divider and downloadingLayout are kept as plain View, so their class is not checked.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBarView.class);
        // overflowButton is typed ImageView while cancelButton is an ImageButton; changing either
        // widget in the layout must keep a compatible class.
        target.overflowButton = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflowButton'", ImageView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_attachment, "field 'cancelButton'", ImageButton.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", FrameLayout.class);
        target.downloadingLayout = Utils.findRequiredView(source, R.id.layout_downloading, "field 'downloadingLayout'");
        target.downloadingSizeTextView = Utils.findRequiredViewAsType(source, R.id.attachment_downloading_size, "field 'downloadingSizeTextView'", TextView.class);
        target.downloadstateTextView = Utils.findRequiredViewAsType(source, R.id.attachment_download_state, "field 'downloadstateTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AttachmentListItemView target = this.target;
        // The null check turns a repeated unbind() into an exception rather than a second pass
        // over already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.thumbnailIcon = null;
        target.displayName = null;
        target.size = null;
        target.from = null;
        target.fromLabel = null;
        target.date = null;
        target.checkBox = null;
        target.divider = null;
        target.progressBar = null;
        target.overflowButton = null;
        target.cancelButton = null;
        target.buttonLayout = null;
        target.downloadingLayout = null;
        target.downloadingSizeTextView = null;
        target.downloadstateTextView = null;
    }
}
