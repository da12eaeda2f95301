/*
 * Holds typed references to the views of the contact_list_header_item layout: a LinearLayout root
 * with a ConstraintLayout row, a TextView, two ImageViews and a VDivider. Callers get an instance
 * from inflate, which builds the view tree and hands its root to bind, or from bind directly on a
 * tree that is already inflated. bind finds every child by ID and throws a NullPointerException
 * naming the first one it cannot find, so a binding that is returned has every field set. The
 * instance keeps no state beyond these final references.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

/**
 * Contact list header item.
 */
public final class ContactListHeaderItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clContactGroupItem;

    @NonNull
    public final ImageView contactGroupItemRightIv;

    @NonNull
    public final VDivider headerLineView;

    @NonNull
    public final ImageView imgContactItemIcon;

    /**
     * Same object as the view returned by getRoot, because bind casts rootView for both.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvGroup;

    private ContactListHeaderItemBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clContactGroupItem, @NonNull ImageView contactGroupItemRightIv,
            @NonNull VDivider headerLineView, @NonNull ImageView imgContactItemIcon,
            @NonNull LinearLayout rootLayout, @NonNull TextView tvGroup) {
        this.rootView = rootView;
        this.clContactGroupItem = clContactGroupItem;
        this.contactGroupItemRightIv = contactGroupItemRightIv;
        this.headerLineView = headerLineView;
        this.imgContactItemIcon = imgContactItemIcon;
        this.rootLayout = rootLayout;
        this.tvGroup = tvGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the children in the order written below, and the first one that is absent ends the
     * search. If both header_line_view and tv_group are missing, only header_line_view is
     * reported. The root must be a LinearLayout, or the casts throw ClassCastException.
     */
    @NonNull
    public static ContactListHeaderItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the ID that was being looked up.
        missingId: {
            id = R.id.cl_contact_group_item;
            ConstraintLayout clContactGroupItem = ViewBindings.findChildViewById(rootView, id);
            if (clContactGroupItem == null) {
                break missingId;
            }

            id = R.id.contact_group_item_right_iv;
            ImageView contactGroupItemRightIv = ViewBindings.findChildViewById(rootView, id);
            if (contactGroupItemRightIv == null) {
                break missingId;
            }

            id = R.id.header_line_view;
            VDivider headerLineView = ViewBindings.findChildViewById(rootView, id);
            if (headerLineView == null) {
                break missingId;
            }

            id = R.id.img_contact_item_icon;
            ImageView imgContactItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgContactItemIcon == null) {
                break missingId;
            }

            // No lookup is needed because the root itself serves as rootLayout, so this step
            // cannot fail.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.tv_group;
            TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvGroup == null) {
                break missingId;
            }

            return new ContactListHeaderItemBinding((LinearLayout) rootView, clContactGroupItem,
                    contactGroupItemRightIv, headerLineView, imgContactItemIcon, rootLayout,
                    tvGroup);
        }
        // Reached only through a break. getResourceName turns the int ID into its full name, such
        // as package:id/tv_group, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContactListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's own root attributes do not become layout params
        // and the view is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false lets the inflater build layout params from the
     * parent, and the call returns the new root rather than the parent, which bind needs. When
     * attachToParent is true, parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static ContactListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_list_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
