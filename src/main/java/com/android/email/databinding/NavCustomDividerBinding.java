/*
 * Binds the views of the nav_custom_divider layout. inflate builds the view tree from that layout
 * and passes it to bind, which finds the required list_divider child. The result keeps the
 * LinearLayout root and that child so callers can use them directly.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class NavCustomDividerBinding implements ViewBinding {

    /**
     * Root of the bound tree. bind casts the view it receives to LinearLayout, so a root of any
     * other type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VDivider listDivider;

    private NavCustomDividerBinding(@NonNull LinearLayout linearLayout, @NonNull VDivider vDivider) {
        this.rootView = linearLayout;
        this.listDivider = vDivider;
    }

    @NonNull
    public static NavCustomDividerBinding bind(@NonNull View view) {
        // The lookup searches the children of view for this id. A null result means the layout
        // lacks the child, which leads to the exception below.
        VDivider vDivider = (VDivider) ViewBindings.findChildViewById(view, R.id.list_divider);
        if (vDivider != null) {
            return new NavCustomDividerBinding((LinearLayout) view, vDivider);
        }
        // The message carries the full resource name of list_divider, as returned by
        // getResourceName, rather than the raw integer id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.list_divider)));
    }

    @NonNull
    public static NavCustomDividerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes are not turned into LayoutParams, so
        // the root has none from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavCustomDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nav_custom_divider, parent, false);
        // When attachToParent is true the parent must not be null, or addView throws a NullPointerException.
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
