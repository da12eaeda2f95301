/*
 * Wraps the fragment_contactandattachment_search layout, whose root is a ConstraintLayout, as
 * typed fields. Two parts of it are included layouts, an empty-state layout and a bottom menu bar,
 * exposed as their own nested bindings. The inflate methods build the tree and pass the root to
 * bind, which checks the required ids in order and throws a NullPointerException naming the first
 * one missing. The root appears both as getRoot and as contentRoot, because the root layout itself
 * has an id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * The constructor is private, so bind is the only way to create an instance, and any field it sets
 * has already been checked.
 */
public final class FragmentContactandattachmentSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final VDivider dividerView;

    @NonNull
    public final VRecyclerView fragmentSearchContactRecyclerView;

    /**
     * A nested binding for the included empty-state layout; its inner views are reached through
     * it, not through fields of this class.
     */
    @NonNull
    public final LayoutEmptyBinding includeEmpty;

    /**
     * The same object as rootView: bind passes one cast root for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final NestedScrollLayout nestedLayout;

    @NonNull
    public final RelativeLayout searchRootView;

    @NonNull
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    @NonNull
    public final VTabLayout tabIndicator;

    private FragmentContactandattachmentSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull VDivider dividerView,
            @NonNull VRecyclerView fragmentSearchContactRecyclerView,
            @NonNull LayoutEmptyBinding includeEmpty, @NonNull ConstraintLayout contentRoot,
            @NonNull NestedScrollLayout nestedLayout,
            @NonNull RelativeLayout searchRootView,
            @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
            @NonNull VTabLayout tabIndicator) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.fragmentSearchContactRecyclerView = fragmentSearchContactRecyclerView;
        this.includeEmpty = includeEmpty;
        this.contentRoot = contentRoot;
        this.nestedLayout = nestedLayout;
        this.searchRootView = searchRootView;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
        this.tabIndicator = tabIndicator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root is detached and has no container layout
     * params.
     */
    @NonNull
    public static FragmentContactandattachmentSearchBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactandattachmentSearchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to create layout params; attaching happens below, so bind always
        // gets this layout's own root.
        View root = inflater.inflate(R.layout.fragment_contactandattachment_search, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactandattachmentSearchBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id holding the id that was not found, which the code
        // after the block turns into its name.
        missingId: {
            id = R.id.divder_view;
            VDivider dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.fragment_search_contactrecyclerview;
            VRecyclerView fragmentSearchContactRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSearchContactRecyclerView == null) {
                break missingId;
            }

            // The included layout's root is found by the include's id, include_empty, and only
            // then bound as a LayoutEmptyBinding.
            id = R.id.include_empty;
            View includeEmpty = ViewBindings.findChildViewById(rootView, id);
            if (includeEmpty == null) {
                break missingId;
            }
            LayoutEmptyBinding binding_includeEmpty = LayoutEmptyBinding.bind(includeEmpty);

            // The root is cast here, between lookups. A root that is not a ConstraintLayout throws
            // ClassCastException at this point, even if nestedlayout or a later id is also
            // missing.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = R.id.nestedlayout;
            NestedScrollLayout nestedLayout = ViewBindings.findChildViewById(rootView, id);
            if (nestedLayout == null) {
                break missingId;
            }

            id = R.id.search_root_view;
            RelativeLayout searchRootView = ViewBindings.findChildViewById(rootView, id);
            if (searchRootView == null) {
                break missingId;
            }

            id = R.id.space_bottom_menu_bar;
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottomMenuBar == null) {
                break missingId;
            }
            // The nested binding is made only after the include's root view is known to exist.
            SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

            id = R.id.tabindcator;
            VTabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            // contentRoot fills both the rootView and contentRoot parameters, so getRoot() and
            // contentRoot return the same instance.
            return new FragmentContactandattachmentSearchBinding(contentRoot,
                    dividerView, fragmentSearchContactRecyclerView, binding_includeEmpty,
                    contentRoot, nestedLayout, searchRootView, binding_spaceBottomMenuBar,
                    tabIndicator);
        }
        // Only reached by a break, so id always refers to a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
