/*
 * Binds a RelativeLayout-rooted tree holding an EmailBottomMenuView, a ContactToastThumb, an
 * EmailEmptyView, a NestedScrollLayout and a VRecyclerView. Both inflate overloads end in bind.
 * bind resolves each child by id in field order and passes them all to the private constructor. As
 * a result, every public field is non-null once an instance exists, and a failed lookup never
 * yields a partial binding.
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
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.EmailEmptyView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentGroupMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmailBottomMenuView bottomOptionBar;

  @NonNull
  public final ContactToastThumb contactToastThumb;

  @NonNull
  public final EmailEmptyView layoutEmpty;

  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final VRecyclerView recyclerViewGroupMember;

  private FragmentGroupMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull EmailBottomMenuView bottomOptionBar, @NonNull ContactToastThumb contactToastThumb,
      @NonNull EmailEmptyView layoutEmpty, @NonNull NestedScrollLayout nestedScrollLayout,
      @NonNull VRecyclerView recyclerViewGroupMember) {
    this.rootView = rootView;
    this.bottomOptionBar = bottomOptionBar;
    this.contactToastThumb = contactToastThumb;
    this.layoutEmpty = layoutEmpty;
    this.nestedScrollLayout = nestedScrollLayout;
    this.recyclerViewGroupMember = recyclerViewGroupMember;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching happens in addView. So
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any failed lookup into a jump to the error path, with id still set
    // to the failing lookup's id. For example, if nested_scroll_layout is absent, the first three
    // views pass and the thrown message names nested_scroll_layout.
    missingId: {
      id = R.id.bottom_option_bar;
      EmailBottomMenuView bottomOptionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptionBar == null) {
        break missingId;
      }

      id = R.id.contact_toast_thumb;
      ContactToastThumb contactToastThumb = ViewBindings.findChildViewById(rootView, id);
      if (contactToastThumb == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      EmailEmptyView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_group_member;
      VRecyclerView recyclerViewGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGroupMember == null) {
        break missingId;
      }

      // The cast requires the tree's root to be a RelativeLayout. Otherwise ClassCastException is
      // thrown, and only after every lookup has succeeded.
      return new FragmentGroupMemberBinding((RelativeLayout) rootView, bottomOptionBar, contactToastThumb,
          layoutEmpty, nestedScrollLayout, recyclerViewGroupMember);
    }
    // getResourceName gives the full package:type/entry name, which the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
