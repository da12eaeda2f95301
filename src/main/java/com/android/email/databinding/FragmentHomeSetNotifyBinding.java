/*
 * Binds the views of the fragment_home_set_notify layout to typed fields. inflate builds the tree
 * from that layout and passes it to bind, which looks up ten required children by id in a fixed
 * order and hands them to the private constructor. The first child that cannot be found ends the
 * lookup with a NullPointerException naming its resource. The child with id space_bottom_menu_bar
 * is wrapped in its own nested binding rather than stored as a view.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.view.EmailSwitchVListContent;

public final class FragmentHomeSetNotifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout openLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final VListContent beginItem;

    @NonNull
    public final EmailSwitchVListContent disturbItem;

    @NonNull
    public final VListContent endItem;

    @NonNull
    public final EmailSwitchVListContent notifyItem;

    @NonNull
    public final VListContent ringItem;

    @NonNull
    public final EmailSwitchVListContent shakeItem;

    /**
     * A nested binding, not a view; its views are reached through that object's fields.
     */
    @NonNull
    public final SpaceNavigationLayoutBinding navigationBar;

    private FragmentHomeSetNotifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout contentLayout, @NonNull LinearLayout openLayout,
            @NonNull ScrollView scrollView, @NonNull VListContent beginItem,
            @NonNull EmailSwitchVListContent disturbItem, @NonNull VListContent endItem,
            @NonNull EmailSwitchVListContent notifyItem, @NonNull VListContent ringItem,
            @NonNull EmailSwitchVListContent shakeItem,
            @NonNull SpaceNavigationLayoutBinding navigationBar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.openLayout = openLayout;
        this.scrollView = scrollView;
        this.beginItem = beginItem;
        this.disturbItem = disturbItem;
        this.endItem = endItem;
        this.notifyItem = notifyItem;
        this.ringItem = ringItem;
        this.shakeItem = shakeItem;
        this.navigationBar = navigationBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeSetNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeSetNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the result is the layout's root; a non-null parent is
        // still used to build that root's layout params.
        View root = inflater.inflate(R.layout.fragment_home_set_notify, parent, false);
        // With attachToParent true and a null parent, addView is called on null and throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeSetNotifyBinding bind(@NonNull View rootView) {
        // Any lookup that finds no view leaves the block and reports its id.
        int id;
        // Only the first missing view is reported; for example, if rl_begin and rl_end are both
        // absent, the message names rl_begin because it is checked first.
        missingId: {
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.ll_open;
            LinearLayout openLayout = ViewBindings.findChildViewById(rootView, id);
            if (openLayout == null) {
                break missingId;
            }

            id = R.id.myScrollView;
            // The result is cast to ScrollView, so a view with this id that is not a ScrollView or
            // subclass throws ClassCastException here rather than a missing-id error.
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.rl_begin;
            VListContent beginItem = ViewBindings.findChildViewById(rootView, id);
            if (beginItem == null) {
                break missingId;
            }

            id = R.id.rl_disturb;
            EmailSwitchVListContent disturbItem = ViewBindings.findChildViewById(rootView, id);
            if (disturbItem == null) {
                break missingId;
            }

            id = R.id.rl_end;
            VListContent endItem = ViewBindings.findChildViewById(rootView, id);
            if (endItem == null) {
                break missingId;
            }

            id = R.id.rl_notify;
            EmailSwitchVListContent notifyItem = ViewBindings.findChildViewById(rootView, id);
            if (notifyItem == null) {
                break missingId;
            }

            id = R.id.rl_ring;
            VListContent ringItem = ViewBindings.findChildViewById(rootView, id);
            if (ringItem == null) {
                break missingId;
            }

            id = R.id.rl_shake;
            EmailSwitchVListContent shakeItem = ViewBindings.findChildViewById(rootView, id);
            if (shakeItem == null) {
                break missingId;
            }

            id = R.id.space_bottom_menu_bar;
            View space_bottom_menu_bar = ViewBindings.findChildViewById(rootView, id);
            if (space_bottom_menu_bar == null) {
                break missingId;
            }
            // Any exception from the nested bind passes straight out of this method, not through
            // the missing-id message below.
            SpaceNavigationLayoutBinding navigationBar = SpaceNavigationLayoutBinding.bind(space_bottom_menu_bar);

            // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new FragmentHomeSetNotifyBinding((ConstraintLayout) rootView, contentLayout,
                    openLayout, scrollView, beginItem, disturbItem, endItem, notifyItem, ringItem,
                    shakeItem, navigationBar);
        }
        // Converts the numeric id left by the failed step into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
