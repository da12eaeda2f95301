/*
 * Wraps the contact_detail_fragment layout: a ConstraintLayout root with a recycler list, a nested
 * scroll layout, a blank view and an included bottom menu bar. bind looks the four views up in a
 * fixed order, stops at the first one missing, and turns the menu bar view into a nested
 * SpaceNavigationLayoutBinding. Both inflate overloads funnel into bind, so every binding returned
 * has all fields set.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ContactDetailFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final VRecyclerView contactDetailList;

    /**
     * Found under the id myNestScroll, not under an id that matches this field's name.
     */
    public final NestedScrollLayout nestedScrollLayout;

    public final VBlankView noContactText;

    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    private ContactDetailFragmentBinding(ConstraintLayout rootView, VRecyclerView contactDetailList, NestedScrollLayout nestedScrollLayout, VBlankView noContactText, SpaceNavigationLayoutBinding spaceBottomMenuBar) {
        this.rootView = rootView;
        this.contactDetailList = contactDetailList;
        this.nestedScrollLayout = nestedScrollLayout;
        this.noContactText = noContactText;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ContactDetailFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflated detached and added to parent by hand when attachToParent is true. The one-argument
     * overload passes a null parent, so no layout params come from a parent in that case.
     */
    public static ContactDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_detail_fragment, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ContactDetailFragmentBinding bind(View rootView) {
        String missingId;
        // id is reassigned before each lookup so the failure message names the view that was not
        // found. The checks run list, scroll layout, blank view, menu bar, so if both the blank
        // view and the bar are missing, only no_contact_text is reported.
        int id = R.id.contact_detail_list;
        VRecyclerView contactDetailList = (VRecyclerView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_list);
        if (contactDetailList != null) {
            id = R.id.myNestScroll;
            NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) ViewBindings.findChildViewById(rootView, R.id.myNestScroll);
            if (nestedScrollLayout != null) {
                id = R.id.no_contact_text;
                VBlankView noContactText = (VBlankView) ViewBindings.findChildViewById(rootView, R.id.no_contact_text);
                if (noContactText != null) {
                    id = R.id.space_bottom_menu_bar;
                    View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, R.id.space_bottom_menu_bar);
                    if (spaceBottomMenuBar != null) {
                        SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);
                        return new ContactDetailFragmentBinding((ConstraintLayout) rootView, contactDetailList, nestedScrollLayout, noContactText, binding_spaceBottomMenuBar);
                    }
                }
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
