/*
 * Binds AttachmentFragment's list and the bounce layout around it from the fragment's inflated
 * view, and unbind() nulls both fields again. Both lookups are required, so a layout without
 * either id fails in the constructor.
 */
package com.vivo.email.ui.main.attachment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerView;

public class AttachmentFragment_ViewBinding implements Unbinder {
    private AttachmentFragment target;

    public AttachmentFragment_ViewBinding(AttachmentFragment target, View source) {
        this.target = target;

        target.mAttachListViewer = Utils.findRequiredViewAsType(source, R.id.attchment_list_viewer, "field 'mAttachListViewer'", SuperRefreshRecyclerView.class);
        target.mSwipTargetBounceLayout = Utils.findRequiredViewAsType(source, R.id.swipe_target_bounce_layout, "field 'mSwipTargetBounceLayout'", NestedScrollLayout.class);
    }

    @Override
    public void unbind() {
        AttachmentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() throw instead of silently clearing a
        // released fragment.
        this.target = null;

        target.mAttachListViewer = null;
        target.mSwipTargetBounceLayout = null;
    }
}
