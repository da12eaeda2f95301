/*
 * Binds ContactDetailActivity's detail list and the nested scroll layout around it, and unbind()
 * releases both. A layout missing either id, or holding an incompatible class under it, fails at
 * construction.
 */
package com.vivo.email.ui.main.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {

    private ContactDetailActivity target;

    public ContactDetailActivity_ViewBinding(ContactDetailActivity target, View source) {
        this.target = target;

        target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_detail_list, "field 'detailRecyclerView'", RecyclerView.class);
        target.myNestScroll = Utils.findRequiredViewAsType(source, R.id.myNestScroll, "field 'myNestScroll'", NestedScrollLayout.class);
    }

    @Override
    public void unbind() {
        ContactDetailActivity target = this.target;
        // Throws on a second call, so the activity must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailRecyclerView = null;
        target.myNestScroll = null;
    }
}
