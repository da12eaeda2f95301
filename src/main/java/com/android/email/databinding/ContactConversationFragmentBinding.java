/*
 * Wraps the contact_conversation_fragment layout: a ConstraintLayout root holding a FrameLayout
 * and an included bottom menu bar. bind finds both below the root by id and wraps the menu bar in
 * its own SpaceNavigationLayoutBinding. Callers reach the bar's views through that nested binding,
 * not through fields here.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ContactConversationFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout conversationListFragment;

    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    private ContactConversationFragmentBinding(ConstraintLayout rootView, FrameLayout conversationListFragment, SpaceNavigationLayoutBinding spaceBottomMenuBar) {
        this.rootView = rootView;
        this.conversationListFragment = conversationListFragment;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ContactConversationFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflation never attaches the view itself; the root is added to parent only when
     * attachToParent is true, which then needs a non-null parent.
     */
    public static ContactConversationFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_conversation_fragment, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ContactConversationFragmentBinding bind(View rootView) {
        String missingId;
        int id = R.id.conversation_list_fragment;
        FrameLayout conversationListFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.conversation_list_fragment);
        if (conversationListFragment != null) {
            id = R.id.space_bottom_menu_bar;
            // Kept as a plain View because it is handed to SpaceNavigationLayoutBinding.bind,
            // which builds the nested binding from it.
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, R.id.space_bottom_menu_bar);
            if (spaceBottomMenuBar != null) {
                SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);
                return new ContactConversationFragmentBinding((ConstraintLayout) rootView, conversationListFragment, binding_spaceBottomMenuBar);
            }
        }
        // Reached only when a lookup returned null, and id still names that view. For example, it
        // names space_bottom_menu_bar when the frame was found but the bar was not.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
