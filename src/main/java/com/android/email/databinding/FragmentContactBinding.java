/*
 * Wraps the fragment_contact layout: a contact list, its nested scroll container, a thumb view, a
 * blank-state view and an included bottom menu bar, all under a RelativeLayout root. The inflate
 * methods create the tree and hand the root to bind. bind resolves the five ids in order and fails
 * fast with a NullPointerException naming the first missing id. The included bar is bound through
 * SpaceNavigationLayoutBinding, so callers reach its inner views through that nested binding.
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

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * The constructor is private, so bind is the only way to create an instance, and every field has
 * passed a null check by then.
 */
public final class FragmentContactBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final VRecyclerView contactList;

    @NonNull
    public final NestedScrollLayout contactNestedScroll;

    @NonNull
    public final ContactToastThumb contactToastThumb;

    @NonNull
    public final VBlankView noContactText;

    /**
     * A nested binding for an included layout, not a view; the included layout's root view is
     * reached through its own getRoot.
     */
    @NonNull
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    private FragmentContactBinding(@NonNull RelativeLayout rootView,
            @NonNull VRecyclerView contactList,
            @NonNull NestedScrollLayout contactNestedScroll,
            @NonNull ContactToastThumb contactToastThumb, @NonNull VBlankView noContactText,
            @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar) {
        this.rootView = rootView;
        this.contactList = contactList;
        this.contactNestedScroll = contactNestedScroll;
        this.contactToastThumb = contactToastThumb;
        this.noContactText = noContactText;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with no parent; the caller adds the root to a container later.
     */
    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent without adding the view, so the code below decides whether to attach.
        View root = inflater.inflate(R.layout.fragment_contact, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactBinding bind(@NonNull View rootView) {
        int id;
        // A failed check breaks to the error path below with id still set to the id that was not
        // found.
        missingId: {
            id = R.id.contact_list;
            VRecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
            if (contactList == null) {
                break missingId;
            }

            id = R.id.contact_nestedScroll;
            NestedScrollLayout contactNestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (contactNestedScroll == null) {
                break missingId;
            }

            id = R.id.contact_toast_thumb;
            ContactToastThumb contactToastThumb = ViewBindings.findChildViewById(rootView, id);
            if (contactToastThumb == null) {
                break missingId;
            }

            id = R.id.no_contact_text;
            VBlankView noContactText = ViewBindings.findChildViewById(rootView, id);
            if (noContactText == null) {
                break missingId;
            }

            // This is the last lookup, so it is reached only after the four views above were all
            // found.
            id = R.id.space_bottom_menu_bar;
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottomMenuBar == null) {
                break missingId;
            }
            // The nested binding is made only after the include's root is confirmed non-null.
            SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new FragmentContactBinding((RelativeLayout) rootView, contactList,
                    contactNestedScroll, contactToastThumb, noContactText,
                    binding_spaceBottomMenuBar);
        }
        // Turns the numeric id into its resource name, so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
