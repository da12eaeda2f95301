/*
 * Binds the search view and a cancel text view into AttachmentSearchActivity and routes clicks on
 * cancel to onCancelClick through a debouncing listener. The cancel view is also held in
 * cancelView so that unbind() can detach the listener, which keeps a reference to the activity.
 */
package com.vivo.email.ui.main.attachment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;
import com.vivo.email.widget.searchview.MySearchView;

public class AttachmentSearchActivity_ViewBinding implements Unbinder {

    private AttachmentSearchActivity target;

    private View cancelView;

    public AttachmentSearchActivity_ViewBinding(AttachmentSearchActivity target, View source) {
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", MySearchView.class);
        View cancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancle' and method 'onCancelClick'");
        // castView reuses the view already found, so one lookup serves both the field and the
        // click handler.
        target.mCancle = Utils.castView(cancel, R.id.cancel, "field 'mCancle'", GlobalTextView.class);
        cancelView = cancel;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a fast double tap
        // reaches onCancelClick once.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AttachmentSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.mCancle = null;

        // Without removing the listener, the view would keep calling into the released activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
