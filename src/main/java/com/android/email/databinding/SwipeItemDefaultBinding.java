/*
 * View binding for the swipe row. inflate always inflates without attaching and adds the root to
 * the parent itself only when asked; bind looks up the three children by id and casts the root to
 * the swipe layout. If a child is missing, bind throws with that id's resource name.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.widget.swipe.SwipeMenuLayout;
import com.vivo.email.widget.swipe.SwipeMenuView;

/**
 * Binds the swipe row frame: the content slot that holds the item view, and the menus at its start and end.
 */
public final class SwipeItemDefaultBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final FrameLayout swipeContent;

  @NonNull
  public final SwipeMenuView swipeEndMenu;

  @NonNull
  public final SwipeMenuView swipeStartMenu;

  private SwipeItemDefaultBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull FrameLayout swipeContent,
      @NonNull SwipeMenuView swipeEndMenu,
      @NonNull SwipeMenuView swipeStartMenu) {
    this.rootView = rootView;
    this.swipeContent = swipeContent;
    this.swipeEndMenu = swipeEndMenu;
    this.swipeStartMenu = swipeStartMenu;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.swipe_item_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeItemDefaultBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // id keeps the last id tried, so after a break it names the view that was not found.
    missingId: {
      id = R.id.swipe_content;
      FrameLayout swipeContent = ViewBindings.findChildViewById(rootView, id);
      if (swipeContent == null) {
        break missingId;
      }

      id = R.id.swipe_end_menu;
      SwipeMenuView swipeEndMenu = ViewBindings.findChildViewById(rootView, id);
      if (swipeEndMenu == null) {
        break missingId;
      }

      id = R.id.swipe_start_menu;
      SwipeMenuView swipeStartMenu = ViewBindings.findChildViewById(rootView, id);
      if (swipeStartMenu == null) {
        break missingId;
      }

      // Reached only when all three children exist; a root of any other type than SwipeMenuLayout
      // fails this cast with ClassCastException.
      return new SwipeItemDefaultBinding((SwipeMenuLayout) rootView, swipeContent, swipeEndMenu, swipeStartMenu);
    }
    // For example, a missing end menu leaves id at R.id.swipe_end_menu, and the message ends with
    // its full resource name, ending in "id/swipe_end_menu".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
