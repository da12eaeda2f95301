/*
 * Wraps the attachment list fragment: a refreshable recycler list, an option bar and the bottom
 * navigation bar under a FrameLayout root. The inflate methods create the root and delegate to
 * bind. bind finds each child by ID and throws a NullPointerException naming the first missing
 * one. The bottom bar is an included layout, bound into its own nested binding.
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
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerViewV1;

public final class FragmentAttachmentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperRefreshRecyclerViewV1 attchmentListViewer;

  /**
   * The ID is bottom_option_bar_attachment, which differs from the option bar IDs of the folder
   * picker and attachment filter layouts.
   */
  @NonNull
  public final EmailBottomMenuView optionBottomBar;

  /**
   * This is a nested binding whose root is found by space_bottom_menu_bar.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding bottomMenuBar;

  private FragmentAttachmentListBinding(@NonNull FrameLayout rootView,
      @NonNull SuperRefreshRecyclerViewV1 attchmentListViewer,
      @NonNull EmailBottomMenuView optionBottomBar,
      @NonNull SpaceNavigationLayoutBinding bottomMenuBar) {
    this.rootView = rootView;
    this.attchmentListViewer = attchmentListViewer;
    this.optionBottomBar = optionBottomBar;
    this.bottomMenuBar = bottomMenuBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_attachment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentListBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved, so a break reports the view that was not found.
    int id;
    missingId: {
      id = R.id.attchment_list_viewer;
      SuperRefreshRecyclerViewV1 attchmentListViewer = ViewBindings.findChildViewById(rootView, id);
      if (attchmentListViewer == null) {
        break missingId;
      }

      id = R.id.bottom_option_bar_attachment;
      EmailBottomMenuView optionBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (optionBottomBar == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View bottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBar == null) {
        break missingId;
      }
      // The bar is bound only after its root was found; its own child lookups happen inside
      // SpaceNavigationLayoutBinding.
      SpaceNavigationLayoutBinding binding_bottomMenuBar = SpaceNavigationLayoutBinding.bind(bottomMenuBar);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentAttachmentListBinding((FrameLayout) rootView, attchmentListViewer,
          optionBottomBar, binding_bottomMenuBar);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
