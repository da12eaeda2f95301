/*
 * Binds the recent_contacts_header_layout layout. bind looks up recent_contacts_rv and then
 * recent_line_view under the LinearLayout root and fails on the first one absent. inflate creates
 * the detached tree and hands it to bind. The result exposes both children plus the root.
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
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;

public final class RecentContactsHeaderLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VRecyclerView recentContactsRv;

    @NonNull
    public final VDivider recentLineView;

    private RecentContactsHeaderLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull VRecyclerView vRecyclerView, @NonNull VDivider vDivider) {
        this.rootView = linearLayout;
        this.recentContactsRv = vRecyclerView;
        this.recentLineView = vDivider;
    }

    @NonNull
    public static RecentContactsHeaderLayoutBinding bind(@NonNull View view) {
        // i follows the lookup order so the thrown message names the missing id. With
        // recent_contacts_rv present but recent_line_view absent, the message names
        // recent_line_view.
        int i = R.id.recent_contacts_rv;
        VRecyclerView vRecyclerView = (VRecyclerView) ViewBindings.findChildViewById(view, R.id.recent_contacts_rv);
        if (vRecyclerView != null) {
            i = R.id.recent_line_view;
            VDivider vDivider = (VDivider) ViewBindings.findChildViewById(view, R.id.recent_line_view);
            if (vDivider != null) {
                // The root cast comes last, after both children are confirmed, so a wrong root
                // type surfaces as ClassCastException.
                return new RecentContactsHeaderLayoutBinding((LinearLayout) view, vRecyclerView, vDivider);
            }
        }
        // getResourceName gives the full name of the id, turning the raw integer into a readable
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecentContactsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root gets no layout parameters derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecentContactsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached; the parent is added to only when attachToParent is true, and it must
        // be non-null then.
        View root = inflater.inflate(R.layout.recent_contacts_header_layout, parent, false);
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
