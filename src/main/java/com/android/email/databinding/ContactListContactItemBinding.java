/*
 * Wraps the contact_list_contact_item layout: a RelativeLayout root holding a content area,
 * address and name texts, a VIP tag, a divider, an avatar, an inner item layout and a spacer view.
 * bind looks up the eight children by id in a fixed order and stops at the first one absent,
 * throwing with that id's name. Otherwise it returns a binding with every field set.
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

public final class ContactListContactItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final TextView address;

    /**
     * Found under contact_item_divider. The V1 item binding uses a different id for its divider.
     */
    public final VDivider itemDivider;

    public final HeaderImageView icon;

    public final TextView name;

    public final TextView vipTag;

    /**
     * Found under rl_item. It is a descendant of the root, not the root itself, even though both
     * are RelativeLayouts.
     */
    public final RelativeLayout itemLayout;

    /**
     * Held as a plain View, so the layout may use any view class for space_view.
     */
    public final View spaceView;

    private ContactListContactItemBinding(RelativeLayout rootView, RelativeLayout contentLayout, TextView address, VDivider itemDivider, HeaderImageView icon, TextView name, TextView vipTag, RelativeLayout itemLayout, View spaceView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.address = address;
        this.itemDivider = itemDivider;
        this.icon = icon;
        this.name = name;
        this.vipTag = vipTag;
        this.itemLayout = itemLayout;
        this.spaceView = spaceView;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ContactListContactItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates detached and adds the root to parent only when attachToParent is true, which then
     * needs a non-null parent.
     */
    public static ContactListContactItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_list_contact_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ContactListContactItemBinding bind(View rootView) {
        String missingId;
        // id is set before each lookup so the message names the first view not found. For example,
        // when only space_view is missing, the seven earlier checks pass, id ends as space_view,
        // and the exception names it.
        int id = R.id.contact_content_layout;
        RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.contact_content_layout);
        if (contentLayout != null) {
            id = R.id.contact_item_address;
            TextView address = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_item_address);
            if (address != null) {
                id = R.id.contact_item_divider;
                VDivider itemDivider = (VDivider) ViewBindings.findChildViewById(rootView, R.id.contact_item_divider);
                if (itemDivider != null) {
                    id = R.id.contact_item_icon;
                    HeaderImageView icon = (HeaderImageView) ViewBindings.findChildViewById(rootView, R.id.contact_item_icon);
                    if (icon != null) {
                        id = R.id.contact_item_name;
                        TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_item_name);
                        if (name != null) {
                            id = R.id.contact_item_vip_tag;
                            TextView vipTag = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_item_vip_tag);
                            if (vipTag != null) {
                                id = R.id.rl_item;
                                RelativeLayout itemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_item);
                                if (itemLayout != null) {
                                    id = R.id.space_view;
                                    View spaceView = ViewBindings.findChildViewById(rootView, R.id.space_view);
                                    if (spaceView != null) {
                                        // The root is cast to RelativeLayout here. A layout whose
                                        // root has another type fails with ClassCastException even
                                        // after every child was found.
                                        return new ContactListContactItemBinding((RelativeLayout) rootView, contentLayout, address, itemDivider, icon, name, vipTag, itemLayout, spaceView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
