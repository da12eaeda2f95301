/*
 * Binds the fragment_mailbox_sync_setting layout: a RelativeLayout root holding a nested scroll
 * layout, the mailbox list, an empty-list view, a loading indicator and the bottom menu space. Two
 * of the five children, the loading indicator and the menu space, are included layouts, and bind
 * wraps each in its own binding class. Lookups run in a fixed order, and the first missing id ends
 * bind with a NullPointerException carrying that id's resource name.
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
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentMailboxSyncSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the child with id layout_loading.
   */
  @NonNull
  public final LoadingLayoutVerticalBinding loadingLayout;

  @NonNull
  public final VRecyclerView mailboxList;

  /**
   * Both the list and its empty placeholder are always bound, so showing one and hiding the other
   * is left to the caller.
   */
  @NonNull
  public final RelativeLayout mailboxListEmpty;

  /**
   * Bound to id myNestScroll.
   */
  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenu;

  private FragmentMailboxSyncSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingLayoutVerticalBinding loadingLayout,
      @NonNull VRecyclerView mailboxList, @NonNull RelativeLayout mailboxListEmpty,
      @NonNull NestedScrollLayout scrollLayout,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenu) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.mailboxList = mailboxList;
    this.mailboxListEmpty = mailboxListEmpty;
    this.scrollLayout = scrollLayout;
    this.spaceBottomMenu = spaceBottomMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailboxSyncSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailboxSyncSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_mailbox_sync_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailboxSyncSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The loading layout is resolved first, so its absence is the one reported even if every
      // other child is missing too. Its nested bind runs before the remaining lookups.
      id = R.id.layout_loading;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LoadingLayoutVerticalBinding binding_loadingLayout = LoadingLayoutVerticalBinding.bind(loadingLayout);

      id = R.id.mailbox_list;
      VRecyclerView mailboxList = ViewBindings.findChildViewById(rootView, id);
      if (mailboxList == null) {
        break missingId;
      }

      id = R.id.mailbox_list_empty;
      RelativeLayout mailboxListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mailboxListEmpty == null) {
        break missingId;
      }

      // A NestedScrollLayout is required here, so a layout that uses a plain scroll view under
      // this id would not match this binding.
      id = R.id.myNestScroll;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenu == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenu = SpaceNavigationLayoutBinding.bind(spaceBottomMenu);

      // The cast requires a RelativeLayout root, otherwise a ClassCastException is thrown.
      return new FragmentMailboxSyncSettingBinding((RelativeLayout) rootView, binding_loadingLayout,
          mailboxList, mailboxListEmpty, scrollLayout, binding_spaceBottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
