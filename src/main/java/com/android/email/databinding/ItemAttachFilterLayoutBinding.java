/*
 * Holds typed references to the divider, icon and title of the item_attach_filter_layout row,
 * whose root is a LinearLayout. Both inflate methods end in bind, which looks each child up by id
 * and builds the holder only when all three exist; otherwise it throws, naming the first missing
 * id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class ItemAttachFilterLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so any other root type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private ItemAttachFilterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull VDivider divider, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The view is added below only
    // on request, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_attach_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachFilterLayoutBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemAttachFilterLayoutBinding((LinearLayout) rootView, divider, icon, title);
    }
    // The checks run in order, so id holds the first id not found. For a missing iv_icon the
    // message ends with its full resource name, such as package:id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
