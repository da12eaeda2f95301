/*
 * Binds the contact_search_layout tree: a RelativeLayout root with a NestedScrollLayout, a
 * VRecyclerView and an included layout. inflate creates the views and calls bind. bind finds each
 * child by ID in order and wraps the included layout in its own LayoutEmptyBinding, so the views
 * inside the include are reached through includeEmpty rather than through fields here. A missing
 * view ends binding with a NullPointerException that names its ID.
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

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Contact search layout.
 */
public final class ContactSearchLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NestedScrollLayout contactSearchNestedScrollLayout;

    @NonNull
    public final VRecyclerView contactSearchRecyclerView;

    /**
     * Nested binding built from the view found with ID include_empty.
     */
    @NonNull
    public final LayoutEmptyBinding includeEmpty;

    private ContactSearchLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull NestedScrollLayout contactSearchNestedScrollLayout,
            @NonNull VRecyclerView contactSearchRecyclerView,
            @NonNull LayoutEmptyBinding includeEmpty) {
        this.rootView = rootView;
        this.contactSearchNestedScrollLayout = contactSearchNestedScrollLayout;
        this.contactSearchRecyclerView = contactSearchRecyclerView;
        this.includeEmpty = includeEmpty;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The order decides which ID is reported. contact_search_nestedscrollLayout is checked first,
     * then contact_search_recycler_view, then include_empty, and the first one absent is named.
     * The root must be a RelativeLayout.
     */
    @NonNull
    public static ContactSearchLayoutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        missingId: {
            id = R.id.contact_search_nestedscrollLayout;
            NestedScrollLayout contactSearchNestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (contactSearchNestedScrollLayout == null) {
                break missingId;
            }

            id = R.id.contact_search_recycler_view;
            VRecyclerView contactSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (contactSearchRecyclerView == null) {
                break missingId;
            }

            id = R.id.include_empty;
            // The include is fetched as a plain View, and only its presence is checked here.
            View includeEmpty = ViewBindings.findChildViewById(rootView, id);
            if (includeEmpty == null) {
                break missingId;
            }
            // Runs only after the include itself was found. The include's own children are
            // resolved by LayoutEmptyBinding.bind, not by this method.
            LayoutEmptyBinding binding_includeEmpty = LayoutEmptyBinding.bind(includeEmpty);

            return new ContactSearchLayoutBinding((RelativeLayout) rootView,
                    contactSearchNestedScrollLayout, contactSearchRecyclerView,
                    binding_includeEmpty);
        }
        // The id left over from the failed step becomes a resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContactSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new root for bind. With attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.contact_search_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
