/*
 * Wraps the empty-state layout, a RelativeLayout root with one VBlankView, in a typed holder. The
 * inflate overloads inflate the layout and delegate to bind. bind resolves the blank view by id
 * and throws NullPointerException naming the id when the view is missing.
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

import com.torviria.widget.blank.VBlankView;
import com.vivo.email.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VBlankView blankView;

  private LayoutEmptyBinding(@NonNull RelativeLayout rootView, @NonNull VBlankView blankView) {
    this.rootView = rootView;
    this.blankView = blankView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Adding to the parent is done by hand
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layout_empty_container;
      // The id names a container but is read as a VBlankView. Any other view type under it fails
      // this assignment with ClassCastException.
      VBlankView blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw.
      return new LayoutEmptyBinding((RelativeLayout) rootView, blankView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
