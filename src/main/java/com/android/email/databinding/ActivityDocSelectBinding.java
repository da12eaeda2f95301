/*
 * Binds the document selection screen layout, exposing an empty-state view, a nested scroll
 * container, a recycler list and the bottom navigation binding. Callers go through inflate or
 * bind. bind checks each required child in a fixed order. It either returns an instance with all
 * fields non-null or throws a NullPointerException naming the first missing id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityDocSelectBinding implements ViewBinding {
  private final RelativeLayout root;

  public final VBlankView layoutEmpty;

  public final NestedScrollLayout nestedScrollLayout;

  public final SlipRecyclerView recyclerview;

  /**
   * Same object as root, since bind fills it by casting the root view.
   */
  public final RelativeLayout rootLayout;

  public final SpaceNavigationLayoutBinding spaceNavigation;

  private ActivityDocSelectBinding(RelativeLayout rootView,
      VBlankView layoutEmpty, NestedScrollLayout nestedScrollLayout,
      SlipRecyclerView recyclerview, RelativeLayout rootLayout,
      SpaceNavigationLayoutBinding spaceNavigation) {
    this.root = rootView;
    this.layoutEmpty = layoutEmpty;
    this.nestedScrollLayout = nestedScrollLayout;
    this.recyclerview = recyclerview;
    this.rootLayout = rootLayout;
    this.spaceNavigation = spaceNavigation;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ActivityDocSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDocSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout root. Attaching happens below only when
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_doc_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDocSelectBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so on a break it names the failing view. For example, with
    // layout_empty present but recyclerview absent, the message names recyclerview.
    missingId: {
      id = R.id.layout_empty;
      VBlankView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      SlipRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, before the
      // navigation lookup runs.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding spaceNavigation = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      return new ActivityDocSelectBinding((RelativeLayout) rootView, layoutEmpty,
          nestedScrollLayout, recyclerview, rootLayout, spaceNavigation);
    }
    // Reached only through a break, since the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
