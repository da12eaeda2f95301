/*
 * Wraps the fragment_attachment_v2 layout, whose root is a RelativeLayout, as ten typed child-view
 * fields plus the root. The inflate methods create the tree and pass the root to bind. bind looks
 * up the ten ids one by one in a fixed order and stops at the first one not found, reporting it by
 * resource name in a NullPointerException. Only a binding whose lookups have all succeeded is
 * returned, so a caller never sees a null field.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;

/**
 * Holds one reference per required view; the constructor is private, so bind is the only way to
 * build an instance and the only place where the non-null checks happen.
 */
public final class FragmentAttachmentV2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout attachmentContainer;

    @NonNull
    public final EmailBottomMenuView bottomOptionBarEdit;

    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * headerLayout and searchviewHeaderLayout share the same type and are told apart only by their
     * ids, header_layout and searchview_header_layout.
     */
    @NonNull
    public final VBlurLinearLayout headerLayout;

    @NonNull
    public final EmailVToolbar searchAppbar;

    @NonNull
    public final SearchResultContainerLayout searchResultContainer;

    @NonNull
    public final EmailSearchView searchView;

    @NonNull
    public final VBlurLinearLayout searchviewHeaderLayout;

    /**
     * Typed as plain View, since bind looks it up without a narrower type; callers get only View
     * methods unless they cast it.
     */
    @NonNull
    public final View statusBarPlaceholder;

    @NonNull
    public final VTabLayout tabIndicator;

    private FragmentAttachmentV2Binding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout attachmentContainer,
            @NonNull EmailBottomMenuView bottomOptionBarEdit,
            @NonNull RelativeLayout contentLayout, @NonNull VBlurLinearLayout headerLayout,
            @NonNull EmailVToolbar searchAppbar,
            @NonNull SearchResultContainerLayout searchResultContainer,
            @NonNull EmailSearchView searchView,
            @NonNull VBlurLinearLayout searchviewHeaderLayout,
            @NonNull View statusBarPlaceholder, @NonNull VTabLayout tabIndicator) {
        this.rootView = rootView;
        this.attachmentContainer = attachmentContainer;
        this.bottomOptionBarEdit = bottomOptionBarEdit;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.searchAppbar = searchAppbar;
        this.searchResultContainer = searchResultContainer;
        this.searchView = searchView;
        this.searchviewHeaderLayout = searchviewHeaderLayout;
        this.statusBarPlaceholder = statusBarPlaceholder;
        this.tabIndicator = tabIndicator;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent: the root has no container layout params and stays detached until
     * the caller adds it.
     */
    @NonNull
    public static FragmentAttachmentV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params; attachToRoot is false, so
        // the returned root is the layout's own RelativeLayout, which bind needs for its cast.
        View root = inflater.inflate(R.layout.fragment_attachment_v2, parent, false);
        // parent must be non-null here when attachToParent is true; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAttachmentV2Binding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before the lookup, so a break leaves id naming the first view
        // missing in this order. For example, if content_layout is absent, the checks after it are
        // skipped and the message names content_layout.
        missingId: {
            id = R.id.attachment_container;
            FrameLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (attachmentContainer == null) {
                break missingId;
            }

            id = R.id.bottom_option_bar_edit;
            EmailBottomMenuView bottomOptionBarEdit = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptionBarEdit == null) {
                break missingId;
            }

            id = R.id.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.header_layout;
            VBlurLinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.search_appbar;
            EmailVToolbar searchAppbar = ViewBindings.findChildViewById(rootView, id);
            if (searchAppbar == null) {
                break missingId;
            }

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

            // The id is tabindcator as declared in resources, while the field is named
            // tabIndicator.
            id = R.id.tabindcator;
            VTabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            // This cast throws ClassCastException if bind is given a root that is not a
            // RelativeLayout, such as the root of another layout that still holds all ten ids.
            return new FragmentAttachmentV2Binding((RelativeLayout) rootView, attachmentContainer,
                    bottomOptionBarEdit, contentLayout, headerLayout, searchAppbar,
                    searchResultContainer, searchView, searchviewHeaderLayout, statusBarPlaceholder,
                    tabIndicator);
        }
        // Only reached by a break from the block above, with id still holding the value of the
        // failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
