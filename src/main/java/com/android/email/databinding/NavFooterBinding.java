/*
 * Binds the nav_footer layout, whose RelativeLayout root is exposed twice: as the private root and
 * as footerLayout. bind checks four required children in a fixed order (list_divider,
 * nav_footer_center_divider, tvCreateFolder, tvFilter) and reports the first one absent. inflate
 * creates the tree detached, optionally adds it to a parent, and then binds it.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;

public final class NavFooterBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView; bind passes the one root for both fields.
     */
    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final VDivider listDivider;

    @NonNull
    public final VDivider navFooterCenterDivider;

    @NonNull
    public final GlobalTextView tvCreateFolder;

    @NonNull
    public final GlobalTextView tvFilter;

    private NavFooterBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull VDivider vDivider, @NonNull VDivider vDivider2, @NonNull GlobalTextView globalTextView, @NonNull GlobalTextView globalTextView2) {
        this.rootView = relativeLayout;
        this.footerLayout = relativeLayout2;
        this.listDivider = vDivider;
        this.navFooterCenterDivider = vDivider2;
        this.tvCreateFolder = globalTextView;
        this.tvFilter = globalTextView2;
    }

    @NonNull
    public static NavFooterBinding bind(@NonNull View view) {
        // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException even when children are also missing.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // i tracks the id being searched, and each successful lookup advances it to the next id.
        // For example, a missing tvCreateFolder leaves i at R.id.tvCreateFolder, and the message
        // names that view.
        int i = R.id.list_divider;
        VDivider vDivider = (VDivider) ViewBindings.findChildViewById(view, R.id.list_divider);
        if (vDivider != null) {
            i = R.id.nav_footer_center_divider;
            VDivider vDivider2 = (VDivider) ViewBindings.findChildViewById(view, R.id.nav_footer_center_divider);
            if (vDivider2 != null) {
                i = R.id.tvCreateFolder;
                GlobalTextView globalTextView = (GlobalTextView) ViewBindings.findChildViewById(view, R.id.tvCreateFolder);
                if (globalTextView != null) {
                    i = R.id.tvFilter;
                    GlobalTextView globalTextView2 = (GlobalTextView) ViewBindings.findChildViewById(view, R.id.tvFilter);
                    if (globalTextView2 != null) {
                        // relativeLayout is passed twice, filling both rootView and footerLayout.
                        return new NavFooterBinding(relativeLayout, relativeLayout, vDivider, vDivider2, globalTextView, globalTextView2);
                    }
                }
            }
        }
        // Reached on the first null lookup. Because the ifs are nested, ids after the failing one
        // are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static NavFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout parameters from
        // parent without attaching. A true attachToParent then requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.nav_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
