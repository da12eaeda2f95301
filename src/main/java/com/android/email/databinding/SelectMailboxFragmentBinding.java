/*
 * Binds the select_mailbox_fragment layout. bind finds myNestScroll, select_mailbox_list and
 * space_bottom_menu_bar in that order and reports the first one missing. It turns the last into a
 * nested SpaceNavigationLayoutBinding by calling that class's bind. The result holds the
 * ConstraintLayout root, the two direct children and the nested binding. inflate builds the tree
 * and then binds it.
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

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class SelectMailboxFragmentBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A binding for the included view rather than a view itself; that view's own children are
     * reached through it.
     */
    @NonNull
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    @NonNull
    public final NestedScrollLayout myNestScroll;

    @NonNull
    public final VRecyclerView selectMailboxList;

    /**
     * The nested binding is the last constructor parameter, though it is the first field assigned.
     * bind passes arguments in this parameter order.
     */
    private SelectMailboxFragmentBinding(@NonNull ConstraintLayout constraintLayout, @NonNull NestedScrollLayout nestedScrollLayout, @NonNull VRecyclerView vRecyclerView, @NonNull SpaceNavigationLayoutBinding spaceNavigationLayoutBinding) {
        this.rootView = constraintLayout;
        this.spaceBottomMenuBar = spaceNavigationLayoutBinding;
        this.myNestScroll = nestedScrollLayout;
        this.selectMailboxList = vRecyclerView;
    }

    @NonNull
    public static SelectMailboxFragmentBinding bind(@NonNull View view) {
        int i = R.id.myNestScroll;
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) ViewBindings.findChildViewById(view, R.id.myNestScroll);
        if (nestedScrollLayout != null) {
            i = R.id.select_mailbox_list;
            VRecyclerView vRecyclerView = (VRecyclerView) ViewBindings.findChildViewById(view, R.id.select_mailbox_list);
            if (vRecyclerView != null) {
                i = R.id.space_bottom_menu_bar;
                // Kept as a plain View because it is only handed to
                // SpaceNavigationLayoutBinding.bind.
                View bottomMenuBar = ViewBindings.findChildViewById(view, R.id.space_bottom_menu_bar);
                if (bottomMenuBar != null) {
                    // Any exception thrown by the nested bind propagates out of this method, since
                    // nothing catches it. The root is cast only after all three lookups succeed.
                    return new SelectMailboxFragmentBinding((ConstraintLayout) view, nestedScrollLayout, vRecyclerView, SpaceNavigationLayoutBinding.bind(bottomMenuBar));
                }
            }
        }
        // i holds the id that failed. For example, if myNestScroll is found but
        // select_mailbox_list is not, the message names select_mailbox_list.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static SelectMailboxFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root gets no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectMailboxFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to the parent only when attachToParent is true, in which case
        // parent must be non-null.
        View root = inflater.inflate(R.layout.select_mailbox_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
