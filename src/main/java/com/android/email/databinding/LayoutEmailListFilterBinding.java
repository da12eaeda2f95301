/*
 * Holds typed references to the filter LinearLayout and the filter Button of the
 * layout_email_list_filter view, whose root is a RelativeLayout. bind looks both up by id and
 * builds the holder only when both are present. Otherwise it throws, naming the first missing id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class LayoutEmailListFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout filterLayout;

  /**
   * Found by id tv_filter but typed as Button, so the view under that id must be a Button or a
   * subclass of it.
   */
  @NonNull
  public final Button filter;

  private LayoutEmailListFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout filterLayout, @NonNull Button filter) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.filter = filter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailListFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmailListFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate. parent only shapes layout params, and must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_email_list_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailListFilterBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.ll_list_filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      Button filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      return new LayoutEmailListFilterBinding((RelativeLayout) rootView, filterLayout, filter);
    }
    // Reached only through a break, so id holds ll_list_filter_layout or tv_filter, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
