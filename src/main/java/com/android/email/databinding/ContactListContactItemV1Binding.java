/*
 * Wraps the contact_list_contact_item_v1 layout, a RelativeLayout root with six required children:
 * content area, address, avatar, name, divider and VIP tag. Compared with
 * ContactListContactItemBinding, it has no item layout or spacer fields. Its divider is looked up
 * under contact_item_vDivider rather than contact_item_divider. bind checks the children in a
 * fixed order and throws on the first one absent.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;

public final class ContactListContactItemV1Binding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final TextView address;

    public final HeaderImageView icon;

    public final TextView name;

    /**
     * Typed as VDivider, so the view under contact_item_vDivider must be that class or the cast in
     * bind throws ClassCastException.
     */
    public final VDivider itemDivider;

    public final TextView vipTag;

    private ContactListContactItemV1Binding(RelativeLayout rootView, RelativeLayout contentLayout, TextView address, HeaderImageView icon, TextView name, VDivider itemDivider, TextView vipTag) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.address = address;
        this.icon = icon;
        this.name = name;
        this.itemDivider = itemDivider;
        this.vipTag = vipTag;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ContactListContactItemV1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates detached and adds the root to parent only when attachToParent is true, which then
     * needs a non-null parent.
     */
    public static ContactListContactItemV1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_list_contact_item_v1, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ContactListContactItemV1Binding bind(View rootView) {
        String missingId;
        // id is set before each lookup so the message names the first view not found. For example,
        // if contact_item_vip_tag is missing, the five earlier checks pass, id is set to the VIP
        // tag id, and the exception names it.
        int id = R.id.contact_content_layout;
        RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.contact_content_layout);
        if (contentLayout != null) {
            id = R.id.contact_item_address;
            TextView address = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_item_address);
            if (address != null) {
                id = R.id.contact_item_icon;
                HeaderImageView icon = (HeaderImageView) ViewBindings.findChildViewById(rootView, R.id.contact_item_icon);
                if (icon != null) {
                    id = R.id.contact_item_name;
                    TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_item_name);
                    if (name != null) {
                        id = R.id.contact_item_vDivider;
                        VDivider itemDivider = (VDivider) ViewBindings.findChildViewById(rootView, R.id.contact_item_vDivider);
                        if (itemDivider != null) {
                            id = R.id.contact_item_vip_tag;
                            TextView vipTag = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_item_vip_tag);
                            // A binding is built only when this final check passes; any null above
                            // skips straight to the throw.
                            if (vipTag != null)
                                return new ContactListContactItemV1Binding((RelativeLayout) rootView, contentLayout, address, icon, name, itemDivider, vipTag);
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form of the missing id for the message.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
