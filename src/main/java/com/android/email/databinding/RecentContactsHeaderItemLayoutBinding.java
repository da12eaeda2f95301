/*
 * Binds the recent_contacts_header_item_layout layout. bind finds the contact_item_icon and
 * contact_name children in that order and reports the first missing one. It then wraps them with
 * the LinearLayout root, which also serves as itemLayout. inflate produces the tree and passes it
 * to bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;

public final class RecentContactsHeaderItemLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HeaderImageView contactItemIcon;

    @NonNull
    public final TextView contactName;

    /**
     * Same instance as rootView; bind passes the root for both fields, so it is not a looked-up
     * child.
     */
    @NonNull
    public final LinearLayout itemLayout;

    private RecentContactsHeaderItemLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull HeaderImageView headerImageView, @NonNull TextView textView, @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.contactItemIcon = headerImageView;
        this.contactName = textView;
        this.itemLayout = linearLayout2;
    }

    @NonNull
    public static RecentContactsHeaderItemLayoutBinding bind(@NonNull View view) {
        // i names the id under lookup, so the exception reports the one that was absent. If the
        // icon is found but contact_name is not, i is R.id.contact_name.
        int i = R.id.contact_item_icon;
        HeaderImageView headerImageView = (HeaderImageView) ViewBindings.findChildViewById(view, R.id.contact_item_icon);
        if (headerImageView != null) {
            i = R.id.contact_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.contact_name);
            if (textView != null) {
                // The cast happens only after both children are found, so a root of another type
                // raises ClassCastException rather than the missing-view exception.
                LinearLayout linearLayout = (LinearLayout) view;
                return new RecentContactsHeaderItemLayoutBinding(linearLayout, headerImageView, textView, linearLayout);
            }
        }
        // getResourceName turns the integer id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecentContactsHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root receives no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecentContactsHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; a true attachToParent adds the view to the parent afterwards.
        View root = inflater.inflate(R.layout.recent_contacts_header_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
