/*
 * Wraps the contact_foot_item layout, whose only bound view is its RelativeLayout root; no child
 * views are looked up.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.email.R;

public final class ContactFootItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private ContactFootItemBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ContactFootItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * The root is added to parent only when attachToParent is true.
     */
    public static ContactFootItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_foot_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Checks only for a null root, which throws NullPointerException with the message rootView. A
     * non-null root that is not a RelativeLayout fails at the cast with ClassCastException
     * instead.
     */
    public static ContactFootItemBinding bind(View rootView) {
        if (rootView != null)
            return new ContactFootItemBinding((RelativeLayout) rootView);
        throw new NullPointerException("rootView");
    }
}
