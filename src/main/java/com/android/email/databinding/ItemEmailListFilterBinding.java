/*
 * Holds typed references to the filter type label and the FlexboxLayout group of the
 * item_email_list_filter row, under a LinearLayout root. bind looks up both children by id, in
 * that order, and returns a holder only when both exist. inflate produces the view and then defers
 * to bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.vivo.email.R;

public final class ItemEmailListFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id fl_filter_group. bind checks it before tv_filter_type, so when both are absent the
   * error names fl_filter_group.
   */
  @NonNull
  public final FlexboxLayout filterGroup;

  @NonNull
  public final TextView filterType;

  private ItemEmailListFilterBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout filterGroup, @NonNull TextView filterType) {
    this.rootView = rootView;
    this.filterGroup = filterGroup;
    this.filterType = filterType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailListFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailListFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. parent, when given, only shapes layout
    // params, and the optional addView below needs it non-null.
    View root = inflater.inflate(R.layout.item_email_list_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailListFilterBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.fl_filter_group;
      FlexboxLayout filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.tv_filter_type;
      TextView filterType = ViewBindings.findChildViewById(rootView, id);
      if (filterType == null) {
        break missingId;
      }

      return new ItemEmailListFilterBinding((LinearLayout) rootView, filterGroup, filterType);
    }
    // getResourceName turns the numeric id left from the failed step into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
