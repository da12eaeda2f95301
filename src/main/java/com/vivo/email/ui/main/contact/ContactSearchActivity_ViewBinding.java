/*
 * Binds ContactSearchActivity's search view, result list and empty view, and sends clicks on the
 * cancel view to onClick through a debouncing listener. The cancel view gets no field on the
 * activity; it is kept only in cancelView so unbind() can detach the listener. unbind() clears the
 * three fields and the listener and must be called once.
 */
package com.vivo.email.ui.main.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.widget.searchview.MySearchView;

public class ContactSearchActivity_ViewBinding implements Unbinder {
    private ContactSearchActivity target;

    private View cancelView;

    public ContactSearchActivity_ViewBinding(ContactSearchActivity target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MySearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contact_search_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.search_empty_view, "field 'emptyView'");
        // The description names only the method, so a missing cancel id is reported against
        // onClick.
        View cancel = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ContactSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.recyclerView = null;
        target.emptyView = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
