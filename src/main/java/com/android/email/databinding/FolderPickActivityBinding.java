/*
 * Wraps the folder picker screen: a bottom option bar, the folder ListView and a nested scroll
 * container under a ConstraintLayout root. The inflate methods build the root and delegate to
 * bind, which finds each child by ID and throws a NullPointerException naming the first one
 * missing.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FolderPickActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmailBottomMenuView bottomOptionBar;

  @NonNull
  public final ListView folderList;

  @NonNull
  public final NestedScrollLayout myNestScroll;

  /**
   * The constructor is private, so a binding exists only after bind has found all three children.
   */
  private FolderPickActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmailBottomMenuView bottomOptionBar, @NonNull ListView folderList,
      @NonNull NestedScrollLayout myNestScroll) {
    this.rootView = rootView;
    this.bottomOptionBar = bottomOptionBar;
    this.folderList = folderList;
    this.myNestScroll = myNestScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderPickActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderPickActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.folder_pick_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderPickActivityBinding bind(@NonNull View rootView) {
    // Tracks the ID in progress, so the message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.bottom_option_bar;
      EmailBottomMenuView bottomOptionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptionBar == null) {
        break missingId;
      }

      id = R.id.folder_list;
      ListView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.myNestScroll;
      NestedScrollLayout myNestScroll = ViewBindings.findChildViewById(rootView, id);
      if (myNestScroll == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FolderPickActivityBinding((ConstraintLayout) rootView, bottomOptionBar, folderList,
          myNestScroll);
    }
    // Reached only through a break; the resource name identifies the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
