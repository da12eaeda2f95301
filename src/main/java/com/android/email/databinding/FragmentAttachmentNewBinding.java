/*
 * Wraps the fragment_attachment_new layout so callers reach its views through typed fields instead
 * of repeated id lookups. Both inflate methods build the view tree and pass its root to bind. bind
 * finds each required child by id, checks that it exists, and builds the binding; if a child is
 * missing, it throws a NullPointerException that names that id. The bottom menu bar comes from an
 * included layout, so it is exposed as its own SpaceNavigationLayoutBinding rather than as a plain
 * view.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerView;

/**
 * The constructor is private, so instances come only from bind, and every field is final and set
 * once.
 */
public final class FragmentAttachmentNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SuperRefreshRecyclerView attachmentListViewer;

    @NonNull
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    private FragmentAttachmentNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull SuperRefreshRecyclerView attachmentListViewer,
            @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar) {
        this.rootView = rootView;
        this.attachmentListViewer = attachmentListViewer;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static FragmentAttachmentNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attaching is
        // done separately below, so bind always gets the layout's own root.
        View root = inflater.inflate(R.layout.fragment_attachment_new, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAttachmentNewBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block to the shared error path; id is set
        // before each lookup, so it still holds the id that was not found.
        missingId: {
            id = R.id.attchment_list_viewer;
            SuperRefreshRecyclerView attachmentListViewer = ViewBindings.findChildViewById(rootView, id);
            if (attachmentListViewer == null) {
                break missingId;
            }

            id = R.id.space_bottom_menu_bar;
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottomMenuBar == null) {
                break missingId;
            }
            // The included view is wrapped in its own binding, so its children are reached through
            // spaceBottomMenuBar.
            SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

            return new FragmentAttachmentNewBinding((ConstraintLayout) rootView, attachmentListViewer,
                    binding_spaceBottomMenuBar);
        }
        // Only reached by a break; the resource name makes the message readable instead of a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
