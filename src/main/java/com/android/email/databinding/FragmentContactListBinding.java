/*
 * Wraps the fragment_contact_list layout: a container for the contact content, a permission prompt
 * with two text views, and a search area with its header, result container and a status bar
 * placeholder. The inflate methods create the tree and call bind. bind checks the required ids one
 * at a time and throws a NullPointerException naming the first missing id. The root RelativeLayout
 * is exposed twice, as getRoot and as contactRootLayout, because the layout's root carries an id
 * of its own.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.email.R;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;

/**
 * Instances come only from bind through the private constructor, so every public field is set once
 * and has passed a null check.
 */
public final class FragmentContactListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contactContainer;

    @NonNull
    public final LinearLayout contactPermissionLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout rlContactPermission;

    /**
     * Refers to the same object as rootView, not a child, so changes made through either reference
     * affect the one root view.
     */
    @NonNull
    public final RelativeLayout contactRootLayout;

    @NonNull
    public final SearchResultContainerLayout searchResultContainer;

    @NonNull
    public final EmailSearchView searchView;

    @NonNull
    public final VBlurLinearLayout searchviewHeaderLayout;

    @NonNull
    public final View statusBarPlaceholder;

    @NonNull
    public final TextView tvContactsPermissionTips;

    @NonNull
    public final TextView tvOpenContactsPermission;

    private FragmentContactListBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout contactContainer,
            @NonNull LinearLayout contactPermissionLayout,
            @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout rlContactPermission,
            @NonNull RelativeLayout contactRootLayout,
            @NonNull SearchResultContainerLayout searchResultContainer,
            @NonNull EmailSearchView searchView,
            @NonNull VBlurLinearLayout searchviewHeaderLayout, @NonNull View statusBarPlaceholder,
            @NonNull TextView tvContactsPermissionTips,
            @NonNull TextView tvOpenContactsPermission) {
        this.rootView = rootView;
        this.contactContainer = contactContainer;
        this.contactPermissionLayout = contactPermissionLayout;
        this.contentLayout = contentLayout;
        this.rlContactPermission = rlContactPermission;
        this.contactRootLayout = contactRootLayout;
        this.searchResultContainer = searchResultContainer;
        this.searchView = searchView;
        this.searchviewHeaderLayout = searchviewHeaderLayout;
        this.statusBarPlaceholder = statusBarPlaceholder;
        this.tvContactsPermissionTips = tvContactsPermissionTips;
        this.tvOpenContactsPermission = tvOpenContactsPermission;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given container layout params.
     */
    @NonNull
    public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so bind always gets the layout's own root, and the parent is
        // used only for layout params.
        View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
        // A true attachToParent requires a non-null parent; with null, addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactListBinding bind(@NonNull View rootView) {
        int id;
        // The id is updated before each lookup so that a break reports the exact view missing. For
        // example, if rl_contact_permission is absent, the message names it and the later lookups
        // are skipped.
        missingId: {
            id = R.id.contact_container;
            FrameLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactContainer == null) {
                break missingId;
            }

            id = R.id.contact_permission_layout;
            LinearLayout contactPermissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (contactPermissionLayout == null) {
                break missingId;
            }

            id = R.id.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.rl_contact_permission;
            RelativeLayout rlContactPermission = ViewBindings.findChildViewById(rootView, id);
            if (rlContactPermission == null) {
                break missingId;
            }

            // No lookup is needed, because this view is the root itself. id is left unchanged
            // here, and a root that is not a RelativeLayout throws ClassCastException at this
            // point, before the remaining ids are checked.
            RelativeLayout contactRootLayout = (RelativeLayout) rootView;

            id = R.id.search_result_container;
            SearchResultContainerLayout searchResultContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchResultContainer == null) {
                break missingId;
            }

            id = R.id.searchview;
            EmailSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.searchview_header_layout;
            VBlurLinearLayout searchviewHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchviewHeaderLayout == null) {
                break missingId;
            }

            id = R.id.status_bar_placeholder;
            View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (statusBarPlaceholder == null) {
                break missingId;
            }

            id = R.id.tv_contacts_permission_tips;
            TextView tvContactsPermissionTips = ViewBindings.findChildViewById(rootView, id);
            if (tvContactsPermissionTips == null) {
                break missingId;
            }

            // This is the last lookup; once it succeeds, all ten child views have been found.
            id = R.id.tv_open_contacts_permission;
            TextView tvOpenContactsPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenContactsPermission == null) {
                break missingId;
            }

            // The root is cast again here, so both rootView and contactRootLayout receive the same
            // instance.
            return new FragmentContactListBinding((RelativeLayout) rootView, contactContainer,
                    contactPermissionLayout, contentLayout, rlContactPermission, contactRootLayout,
                    searchResultContainer, searchView, searchviewHeaderLayout, statusBarPlaceholder,
                    tvContactsPermissionTips, tvOpenContactsPermission);
        }
        // Reached only through a break, so id always names a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
