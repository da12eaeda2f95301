/*
 * Binds the blocklist screen layout to typed fields: a divider, an add row with its layout and
 * label, a bottom menu, the list, a blurred header and a nested scroll container. bind finds eight
 * of these by id in order and throws with the first missing id's resource name. The ninth field,
 * container, is the root itself cast to ConstraintLayout, so it needs no lookup and can never be
 * missing.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class BlackListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the private root, so container == getRoot() for every instance.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final VDivider blackDivider;

  @NonNull
  public final VListContent blackListAdd;

  @NonNull
  public final LinearLayout blackListAddLayout;

  @NonNull
  public final TextView blackListAddTv;

  @NonNull
  public final EmailBottomMenuView blackListBottomLayout;

  @NonNull
  public final VRecyclerView blackListView;

  @NonNull
  public final VBlurLinearLayout headerContent;

  @NonNull
  public final NestedScrollLayout nestScroll;

  /**
   * container is the last parameter, although its field is declared first. Arguments must follow
   * this parameter order.
   */
  private BlackListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull VDivider blackDivider, @NonNull VListContent blackListAdd,
      @NonNull LinearLayout blackListAddLayout, @NonNull TextView blackListAddTv,
      @NonNull EmailBottomMenuView blackListBottomLayout, @NonNull VRecyclerView blackListView,
      @NonNull VBlurLinearLayout headerContent, @NonNull NestedScrollLayout nestScroll,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.blackDivider = blackDivider;
    this.blackListAdd = blackListAdd;
    this.blackListAddLayout = blackListAddLayout;
    this.blackListAddTv = blackListAddTv;
    this.blackListBottomLayout = blackListBottomLayout;
    this.blackListView = blackListView;
    this.headerContent = headerContent;
    this.nestScroll = nestScroll;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.black_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // These eight lookups run in the order they appear. Only the first missing id reaches the
      // error message.
      id = R.id.black_divider;
      VDivider blackDivider = ViewBindings.findChildViewById(rootView, id);
      if (blackDivider == null) {
        break missingId;
      }

      id = R.id.black_list_add;
      VListContent blackListAdd = ViewBindings.findChildViewById(rootView, id);
      if (blackListAdd == null) {
        break missingId;
      }

      id = R.id.black_list_add_layout;
      LinearLayout blackListAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (blackListAddLayout == null) {
        break missingId;
      }

      id = R.id.black_list_add_tv;
      TextView blackListAddTv = ViewBindings.findChildViewById(rootView, id);
      if (blackListAddTv == null) {
        break missingId;
      }

      id = R.id.black_list_bottom_layout;
      EmailBottomMenuView blackListBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (blackListBottomLayout == null) {
        break missingId;
      }

      id = R.id.black_list_view;
      VRecyclerView blackListView = ViewBindings.findChildViewById(rootView, id);
      if (blackListView == null) {
        break missingId;
      }

      id = R.id.header_content;
      VBlurLinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      // The field nestScroll is read from the id myNestScroll.
      id = R.id.myNestScroll;
      NestedScrollLayout nestScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestScroll == null) {
        break missingId;
      }

      // Filled by a cast of the root, not a search, because findChildViewById does not return the
      // root view itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // rootView is cast to ConstraintLayout twice, once for container and once here. Both casts
      // fail the same way if the root is another class, and the first one fails first.
      return new BlackListFragmentBinding((ConstraintLayout) rootView, blackDivider, blackListAdd,
          blackListAddLayout, blackListAddTv, blackListBottomLayout, blackListView, headerContent,
          nestScroll, container);
    }
    // Reached only through a break above, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
