/*
 * Binds the email_rule_detail_fragment layout under a ConstraintLayout root: a VDivider, a
 * VRecyclerView, a MyScrollView, two VListHeadings, a RelativeLayout, three TextViews and an
 * included bottom bar. inflate builds the tree and calls bind, which resolves ten IDs in order.
 * The include is found as a plain View and wrapped in its own SpaceNavigationLayoutBinding before
 * the remaining lookups continue. The first ID without a view stops binding with a
 * NullPointerException carrying its resource name.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;

/**
 * Every public field is final and is set once in the private constructor, which is called only
 * from bind.
 */
public final class EmailRuleDetailFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final VDivider bottomDivider;

    @NonNull
    public final VRecyclerView contentList;

    @NonNull
    public final MyScrollView myScrollView;

    /**
     * Nested binding for the view found with ID space_bottom_menu_bar. The views inside it are
     * reached through this object.
     */
    @NonNull
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    @NonNull
    public final RelativeLayout thenContainerLayout;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final VListHeading tvIf;

    @NonNull
    public final TextView tvOperation;

    @NonNull
    public final TextView tvOperationTitle;

    @NonNull
    public final VListHeading tvThen;

    private EmailRuleDetailFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull VDivider bottomDivider, @NonNull VRecyclerView contentList,
            @NonNull MyScrollView myScrollView, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
            @NonNull RelativeLayout thenContainerLayout, @NonNull TextView tvDelete,
            @NonNull VListHeading tvIf, @NonNull TextView tvOperation,
            @NonNull TextView tvOperationTitle, @NonNull VListHeading tvThen) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.contentList = contentList;
        this.myScrollView = myScrollView;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
        this.thenContainerLayout = thenContainerLayout;
        this.tvDelete = tvDelete;
        this.tvIf = tvIf;
        this.tvOperation = tvOperation;
        this.tvOperationTitle = tvOperationTitle;
        this.tvThen = tvThen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * IDs are checked in this order: bottom_divider, content_list, myScrollView,
     * space_bottom_menu_bar, then_container_layout, tvDelete, tv_if, tv_operation,
     * tv_operation_title, tv_then. If content_list and tv_then are both missing, only content_list
     * is named.
     */
    @NonNull
    public static EmailRuleDetailFragmentBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        missingId: {
            id = R.id.bottom_divider;
            VDivider bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.content_list;
            VRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.myScrollView;
            MyScrollView myScrollView = ViewBindings.findChildViewById(rootView, id);
            if (myScrollView == null) {
                break missingId;
            }

            id = R.id.space_bottom_menu_bar;
            // The include is fetched as a plain View, and only its presence is checked before it
            // is wrapped.
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottomMenuBar == null) {
                break missingId;
            }
            // Binding the include happens midway through the sequence, before
            // then_container_layout and the later IDs are looked up.
            SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

            id = R.id.then_container_layout;
            RelativeLayout thenContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (thenContainerLayout == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_if;
            VListHeading tvIf = ViewBindings.findChildViewById(rootView, id);
            if (tvIf == null) {
                break missingId;
            }

            id = R.id.tv_operation;
            TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
            if (tvOperation == null) {
                break missingId;
            }

            id = R.id.tv_operation_title;
            TextView tvOperationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOperationTitle == null) {
                break missingId;
            }

            id = R.id.tv_then;
            VListHeading tvThen = ViewBindings.findChildViewById(rootView, id);
            if (tvThen == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so bind accepts only a tree with that root type.
            return new EmailRuleDetailFragmentBinding((ConstraintLayout) rootView, bottomDivider,
                    contentList, myScrollView, binding_spaceBottomMenuBar, thenContainerLayout,
                    tvDelete, tvIf, tvOperation, tvOperationTitle, tvThen);
        }
        // Only a break reaches this line. The resource name of the ID that failed forms the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EmailRuleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot false makes inflate return the fragment root for bind instead of parent.
     * Attaching afterwards requires a non-null parent when attachToParent is true.
     */
    @NonNull
    public static EmailRuleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.email_rule_detail_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
