/*
 * Binds DocSelectActivity's empty-state container and its text, and unbind() nulls both; no
 * listeners are attached, so unbinding only clears fields.
 */
package com.vivo.email.ui.main.attachment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class DocSelectActivity_ViewBinding implements Unbinder {

    private DocSelectActivity target;

    public DocSelectActivity_ViewBinding(DocSelectActivity target, View source) {
        this.target = target;

        // layoutEmpty stays a plain View, while tvEmpty is checked to be a TextView.
        target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        DocSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutEmpty = null;
        target.tvEmpty = null;
    }
}
