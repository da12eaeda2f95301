/*
 * Binds a RelativeLayout-rooted tree whose children are an EmailBottomMenuView, a
 * ContactToastThumb, a VRecyclerView and a NestedScrollLayout. inflate builds the tree, and bind
 * fetches the four children by id in declaration order. It builds the instance only when all four
 * are present and throws a NullPointerException otherwise.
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
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentGroupSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmailBottomMenuView bottomOptionBar;

  @NonNull
  public final ContactToastThumb contactToastThumb;

  @NonNull
  public final VRecyclerView multipleSelectList;

  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  private FragmentGroupSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull EmailBottomMenuView bottomOptionBar, @NonNull ContactToastThumb contactToastThumb,
      @NonNull VRecyclerView multipleSelectList, @NonNull NestedScrollLayout nestedScrollLayout) {
    this.rootView = rootView;
    this.bottomOptionBar = bottomOptionBar;
    this.contactToastThumb = contactToastThumb;
    this.multipleSelectList = multipleSelectList;
    this.nestedScrollLayout = nestedScrollLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is left to the addView below. That call requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_group_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the error path can name the first missing view. For example,
    // with multiple_select_list absent, the first two checks pass, the message names
    // multiple_select_list, and nested_scroll_layout is never looked up.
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

      id = R.id.multiple_select_list;
      VRecyclerView multipleSelectList = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectList == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      // Casting to RelativeLayout assumes that root type. The fields are final and set only here,
      // so the binding keeps these exact view references for its lifetime.
      return new FragmentGroupSelectBinding((RelativeLayout) rootView, bottomOptionBar,
          contactToastThumb, multipleSelectList, nestedScrollLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
