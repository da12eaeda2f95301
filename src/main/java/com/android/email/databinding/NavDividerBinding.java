/*
 * Binds the views of the nav_divider layout. bind looks up the list_divider and tvGuide children
 * in that order and stops at the first one missing. The result exposes both children alongside the
 * LinearLayout root. inflate produces the tree and then hands it to bind.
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
import com.vivo.email.view.TextViewWithImages;

public final class NavDividerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VDivider listDivider;

    @NonNull
    public final TextViewWithImages tvGuide;

    private NavDividerBinding(@NonNull LinearLayout linearLayout, @NonNull VDivider vDivider, @NonNull TextViewWithImages textViewWithImages) {
        this.rootView = linearLayout;
        this.listDivider = vDivider;
        this.tvGuide = textViewWithImages;
    }

    @NonNull
    public static NavDividerBinding bind(@NonNull View view) {
        // i holds the id currently being looked up, so the exception at the end names whichever
        // child was missing rather than a fixed one.
        int i = R.id.list_divider;
        VDivider vDivider = (VDivider) ViewBindings.findChildViewById(view, R.id.list_divider);
        if (vDivider != null) {
            // i is updated before the second lookup. If list_divider was found but tvGuide is
            // absent, i equals R.id.tvGuide and the message names tvGuide.
            i = R.id.tvGuide;
            TextViewWithImages textViewWithImages = (TextViewWithImages) ViewBindings.findChildViewById(view, R.id.tvGuide);
            if (textViewWithImages != null) {
                // The root is cast only once both children are found. A root that is not a
                // LinearLayout then fails with ClassCastException instead of the missing-view
                // exception.
                return new NavDividerBinding((LinearLayout) view, vDivider, textViewWithImages);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static NavDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view. A non-null parent only supplies layout parameters,
        // and with attachToParent true the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.nav_divider, parent, false);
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
