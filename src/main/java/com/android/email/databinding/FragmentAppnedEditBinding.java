/*
 * Wraps the append-and-edit fragment layout: a list, a blurred bottom layout holding a delete
 * control, a nested scroll container and a spacer view. The inflate methods build the root and
 * delegate to bind. bind resolves children by ID in order and stops at the first missing one with
 * a NullPointerException that names it. One field is the root itself rather than a looked-up
 * child.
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

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentAppnedEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VRecyclerView appendAndEditList;

  @NonNull
  public final VBlurLinearLayout bottomLayout;

  @NonNull
  public final GlobalTextView delete;

  /**
   * This is the same instance as rootView; bind assigns the cast root here, so getRoot and
   * llContent return one object.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final NestedScrollLayout myNestScroll;

  /**
   * Typed as a plain View because bind only checks that the space_view ID exists and does not need
   * a subclass.
   */
  @NonNull
  public final View spaceView;

  private FragmentAppnedEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull VRecyclerView appendAndEditList, @NonNull VBlurLinearLayout bottomLayout,
      @NonNull GlobalTextView delete, @NonNull ConstraintLayout llContent,
      @NonNull NestedScrollLayout myNestScroll, @NonNull View spaceView) {
    this.rootView = rootView;
    this.appendAndEditList = appendAndEditList;
    this.bottomLayout = bottomLayout;
    this.delete = delete;
    this.llContent = llContent;
    this.myNestScroll = myNestScroll;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppnedEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppnedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView does so only on request, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_appned_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppnedEditBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break out of the block reports the view that failed.
    int id;
    missingId: {
      id = R.id.append_and_edit_list;
      VRecyclerView appendAndEditList = ViewBindings.findChildViewById(rootView, id);
      if (appendAndEditList == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      VBlurLinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      GlobalTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      ConstraintLayout llContent = (ConstraintLayout) rootView;

      // This check runs after llContent is taken from the root, so the cast above can fail with
      // ClassCastException before a missing myNestScroll is reported.
      id = R.id.myNestScroll;
      NestedScrollLayout myNestScroll = ViewBindings.findChildViewById(rootView, id);
      if (myNestScroll == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // The root is cast a second time here with the same result as llContent.
      return new FragmentAppnedEditBinding((ConstraintLayout) rootView, appendAndEditList,
          bottomLayout, delete, llContent, myNestScroll, spaceView);
    }
    // Reached only after a break; the ID is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
