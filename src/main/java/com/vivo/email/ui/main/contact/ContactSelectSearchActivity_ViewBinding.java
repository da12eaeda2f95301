/*
 * Binds a search view, result list and empty view into ContactSelectSearchActivity and forwards
 * debounced cancel clicks to its lower-case onclick method. cancelView keeps the clicked view so
 * unbind() can remove the listener along with clearing the three fields.
 */
package com.vivo.email.ui.main.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.widget.searchview.MySearchView;

public class ContactSelectSearchActivity_ViewBinding implements Unbinder {
    private ContactSelectSearchActivity target;

    private View cancelView;

    public ContactSelectSearchActivity_ViewBinding(ContactSelectSearchActivity target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MySearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contact_search_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.search_empty_view, "field 'emptyView'");
        // R.id.cancel is looked up for its click only, and its failure message names method
        // 'onclick'.
        View cancel = Utils.findRequiredView(source, R.id.cancel, "method 'onclick'");
        cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is always the cancel view, since the listener is set on nothing
                // else.
                target.onclick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ContactSelectSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.recyclerView = null;
        target.emptyView = null;

        // cancelView is set in the constructor, so it is non-null here whenever the guard above
        // has passed.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
