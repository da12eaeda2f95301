/*
 * Binds the blocklist detail screen layout, whose root is a ConstraintLayout, to typed fields. Two
 * fields are plain scroll containers and three are nested bindings of included layouts: a contact
 * header, a contact content row and the bottom bar. bind finds each included root by id and
 * immediately binds it with that layout's own bind. So an id missing inside an included layout
 * throws from the nested bind, and an id missing at this level throws here with its resource name.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class BlackDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested bindings, so header and item views are reached as blackDetailHeader.someField rather
   * than directly.
   */
  @NonNull
  public final ContactHeadItemBinding blackDetailHeader;

  @NonNull
  public final ContactContentItemBinding blackDetailItem;

  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  private BlackDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactHeadItemBinding blackDetailHeader,
      @NonNull ContactContentItemBinding blackDetailItem,
      @NonNull NestedScrollLayout nestedScrollLayout, @NonNull ScrollView scrollContent,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar) {
    this.rootView = rootView;
    this.blackDetailHeader = blackDetailHeader;
    this.blackDetailItem = blackDetailItem;
    this.nestedScrollLayout = nestedScrollLayout;
    this.scrollContent = scrollContent;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.black_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackDetailFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.black_detail_header;
      // Looked up only as a View, because its concrete type belongs to the included layout's
      // binding.
      View blackDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (blackDetailHeader == null) {
        break missingId;
      }
      // Runs before the next lookup, so a header missing one of its own views throws before
      // black_detail_item is even checked.
      ContactHeadItemBinding binding_blackDetailHeader = ContactHeadItemBinding.bind(blackDetailHeader);

      id = R.id.black_detail_item;
      View blackDetailItem = ViewBindings.findChildViewById(rootView, id);
      if (blackDetailItem == null) {
        break missingId;
      }
      ContactContentItemBinding binding_blackDetailItem = ContactContentItemBinding.bind(blackDetailItem);

      id = R.id.nested_scroll_layout;
      // The declared type NestedScrollLayout makes the lookup cast. A different view class under
      // this id throws ClassCastException instead of the missing-view error.
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      // The three nested bindings share the same root tree as this binding, so views reached
      // through them belong to the same inflated hierarchy.
      return new BlackDetailFragmentBinding((ConstraintLayout) rootView, binding_blackDetailHeader,
          binding_blackDetailItem, nestedScrollLayout, scrollContent, binding_spaceBottomMenuBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
