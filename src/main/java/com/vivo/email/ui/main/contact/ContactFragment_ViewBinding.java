/*
 * Binds ContactFragment's views: the main contact list with its side index bar, a secondary list
 * with its own layout and title, a text dialog view and the no-contact message. The constructor
 * looks each up by id in source and casts it, failing on a missing or mistyped view, and unbind()
 * nulls the same seven fields. Only target is stored, so after unbind() the binding holds no views
 * and cannot be reused.
 */
package com.vivo.email.ui.main.contact;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.alphaindex.ThumbSelector;
import com.vivo.email.R;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'recyclerView'", RecyclerView.class);
        target.sideIndexBar = Utils.findRequiredViewAsType(source, R.id.IndexSlipView, "field 'sideIndexBar'", ThumbSelector.class);
        // The secondary list, its ConstraintLayout and its title are three separate ids; the
        // layout view must be a ConstraintLayout or a subclass for the cast to pass.
        target.contactsSecondaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_secondary_recyclerview, "field 'contactsSecondaryRecyclerView'", RecyclerView.class);
        target.contactsSecondaryLayout = Utils.findRequiredViewAsType(source, R.id.contacts_secondary_layout, "field 'contactsSecondaryLayout'", ConstraintLayout.class);
        target.contactsSecondaryTitle = Utils.findRequiredViewAsType(source, R.id.contacts_secondary_title, "field 'contactsSecondaryTitle'", TextView.class);
        target.textDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'textDialog'", TextView.class);
        target.noContact = Utils.findRequiredViewAsType(source, R.id.no_contact_text, "field 'noContact'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactFragment target = this.target;
        // A repeated unbind() throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.sideIndexBar = null;
        target.contactsSecondaryRecyclerView = null;
        target.contactsSecondaryLayout = null;
        target.contactsSecondaryTitle = null;
        target.textDialog = null;
        target.noContact = null;
    }
}
