/*
 * Wraps the fragment_conversation_search layout: two bottom menu views, a container for the
 * conversation list, a search row and a tab layout, all under a ConstraintLayout root. The inflate
 * methods create the tree and call bind, which finds each required view by id in a fixed order and
 * throws a NullPointerException naming the first id not found. The root itself is also exposed as
 * searchRoot, because the root layout carries its own id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EVTabLayout;

/**
 * The constructor is private, so bind is the only way to create an instance, and all six view
 * fields are non-null once it returns.
 */
public final class FragmentConversationSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmailBottomMenuView bottomOptionBar;

    /**
     * Same type as bottomOptionBar but a separate view, found by its own id,
     * bottom_option_bar_Edit.
     */
    @NonNull
    public final EmailBottomMenuView bottomOptionBarEdit;

    @NonNull
    public final FrameLayout conversationListFragment;

    @NonNull
    public final LinearLayout llSearch;

    /**
     * Refers to the same object as rootView, not a child view.
     */
    @NonNull
    public final ConstraintLayout searchRoot;

    @NonNull
    public final EVTabLayout tabIndicator;

    private FragmentConversationSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmailBottomMenuView bottomOptionBar,
            @NonNull EmailBottomMenuView bottomOptionBarEdit,
            @NonNull FrameLayout conversationListFragment,
            @NonNull LinearLayout llSearch,
            @NonNull ConstraintLayout searchRoot,
            @NonNull EVTabLayout tabIndicator) {
        this.rootView = rootView;
        this.bottomOptionBar = bottomOptionBar;
        this.bottomOptionBarEdit = bottomOptionBarEdit;
        this.conversationListFragment = conversationListFragment;
        this.llSearch = llSearch;
        this.searchRoot = searchRoot;
        this.tabIndicator = tabIndicator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; the root stays detached and has no container layout params.
     */
    @NonNull
    public static FragmentConversationSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConversationSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflater returns this layout's own root, and the
        // parent serves only to build layout params.
        View root = inflater.inflate(R.layout.fragment_conversation_search, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConversationSearchBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on a break it still names the missing view. For
        // example, a missing ll_search skips the tab lookup and is the id reported.
        missingId: {
            id = R.id.bottom_option_bar;
            EmailBottomMenuView bottomOptionBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptionBar == null) {
                break missingId;
            }

            id = R.id.bottom_option_bar_Edit;
            EmailBottomMenuView bottomOptionBarEdit = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptionBarEdit == null) {
                break missingId;
            }

            id = R.id.conversation_list_fragment;
            FrameLayout conversationListFragment = ViewBindings.findChildViewById(rootView, id);
            if (conversationListFragment == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            // The root itself, with no lookup and no change to id. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout searchRoot = (ConstraintLayout) rootView;

            id = R.id.tabindcator;
            EVTabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            return new FragmentConversationSearchBinding((ConstraintLayout) rootView,
                    bottomOptionBar, bottomOptionBarEdit, conversationListFragment, llSearch,
                    searchRoot, tabIndicator);
        }
        // Only reached by a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
