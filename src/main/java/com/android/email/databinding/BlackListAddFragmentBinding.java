/*
 * Binds the add-to-blocklist screen layout, whose root is a ConstraintLayout, to typed fields: a
 * recycler list, an empty-state view, a nested scroll container and the included bottom bar as a
 * nested binding. inflate creates the layout and calls bind on its root. bind checks the four ids
 * in order, throws naming the first one missing, and otherwise returns the filled binding.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class BlackListAddFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list and the empty-state view are both always present in the layout. Which one shows is
   * left to the caller's visibility handling.
   */
  @NonNull
  public final VRecyclerView blackListAddList;

  @NonNull
  public final VBlankView layoutEmpty;

  @NonNull
  public final NestedScrollLayout nestScroll;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  private BlackListAddFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull VRecyclerView blackListAddList, @NonNull VBlankView layoutEmpty,
      @NonNull NestedScrollLayout nestScroll, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar) {
    this.rootView = rootView;
    this.blackListAddList = blackListAddList;
    this.layoutEmpty = layoutEmpty;
    this.nestScroll = nestScroll;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackListAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackListAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.black_list_add_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackListAddFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.black_list_add_list;
      VRecyclerView blackListAddList = ViewBindings.findChildViewById(rootView, id);
      if (blackListAddList == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      VBlankView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      // The field nestScroll is read from the id myNestScroll, so the layout and this class use
      // different names for the same view.
      id = R.id.myNestScroll;
      NestedScrollLayout nestScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestScroll == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // Any view missing inside the included bottom bar makes its bind throw before this binding
      // is built.
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      // A root that is not a ConstraintLayout fails this cast after all lookups succeed.
      return new BlackListAddFragmentBinding((ConstraintLayout) rootView, blackListAddList,
          layoutEmpty, nestScroll, binding_spaceBottomMenuBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
