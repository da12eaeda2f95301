/*
 * Wraps the contact_list_line_item layout, whose root is itself a VDivider, so there are no child
 * lookups. bind only checks and casts the view it is given, and inflate inflates the layout and
 * then calls bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

/**
 * Contact list line item.
 */
public final class ContactListLineItemBinding implements ViewBinding {
    @NonNull
    private final VDivider rootView;

    /**
     * Same object as the root, because bind assigns the one cast view to both fields.
     */
    @NonNull
    public final VDivider divider;

    private ContactListLineItemBinding(@NonNull VDivider rootView, @NonNull VDivider divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public VDivider getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactListLineItemBinding bind(@NonNull View rootView) {
        // The explicit null check is here because no child lookup exists that would fail first.
        // The message names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a VDivider throws ClassCastException at this cast.
        VDivider divider = (VDivider) rootView;

        return new ContactListLineItemBinding((VDivider) rootView, divider);
    }

    @NonNull
    public static ContactListLineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactListLineItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the divider and not parent. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.contact_list_line_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
