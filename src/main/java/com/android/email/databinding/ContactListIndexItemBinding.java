/*
 * Binds the contact_list_index_item layout: a FrameLayout root holding a FrameLayout container and
 * two TextViews. inflate builds the tree and passes its root to bind, which finds each child by ID
 * and throws a NullPointerException naming the first one it cannot find. Once built, the binding
 * only exposes its final references.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

/**
 * Contact's index item.
 */
public final class ContactListIndexItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by ID among the root's descendants, so this is a separate FrameLayout from the one
     * returned by getRoot.
     */
    @NonNull
    public final FrameLayout clIndexContainer;

    @NonNull
    public final TextView contactItemIndex;

    @NonNull
    public final TextView contactItemRecent;

    private ContactListIndexItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout clIndexContainer, @NonNull TextView contactItemIndex,
            @NonNull TextView contactItemRecent) {
        this.rootView = rootView;
        this.clIndexContainer = clIndexContainer;
        this.contactItemIndex = contactItemIndex;
        this.contactItemRecent = contactItemRecent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run cl_index_container, contact_item_index, then contact_item_recent. If the second
     * one fails, id still holds contact_item_index when the block is left, and that name goes into
     * the exception. The root must be a FrameLayout for the final cast to succeed.
     */
    @NonNull
    public static ContactListIndexItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        missingId: {
            id = R.id.cl_index_container;
            FrameLayout clIndexContainer = ViewBindings.findChildViewById(rootView, id);
            if (clIndexContainer == null) {
                break missingId;
            }

            id = R.id.contact_item_index;
            TextView contactItemIndex = ViewBindings.findChildViewById(rootView, id);
            if (contactItemIndex == null) {
                break missingId;
            }

            id = R.id.contact_item_recent;
            TextView contactItemRecent = ViewBindings.findChildViewById(rootView, id);
            if (contactItemRecent == null) {
                break missingId;
            }

            return new ContactListIndexItemBinding((FrameLayout) rootView, clIndexContainer,
                    contactItemIndex, contactItemRecent);
        }
        // Turns the ID that failed into its resource name. If the resources do not know the ID,
        // getResourceName throws instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContactListIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed but attachToRoot stays false, so inflate returns the inflated root rather
     * than parent. Attaching is then done by addView, which needs a non-null parent whenever
     * attachToParent is true.
     */
    @NonNull
    public static ContactListIndexItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_list_index_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
