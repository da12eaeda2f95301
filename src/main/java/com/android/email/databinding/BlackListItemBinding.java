/*
 * Binds the views of one black-list row layout into typed public fields, so callers do not repeat
 * lookups. Either inflate overload builds the view tree and passes it to bind, and bind can also
 * be called on a tree inflated elsewhere. bind looks up each child by ID in a fixed order, casts
 * the root to the sliding layout type and builds the immutable binding. The first child it cannot
 * find stops it with a NullPointerException naming that ID, so bind never returns a binding with a
 * missing child.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;
import com.vivo.email.widget.SlideRelativeLayout;

public final class BlackListItemBinding implements ViewBinding {
  @NonNull
  private final SlideRelativeLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final HeaderImageView iconView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView nameView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself into this field
   * instead of searching for a child.
   */
  @NonNull
  public final SlideRelativeLayout slideLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RelativeLayout contentLayout;

  private BlackListItemBinding(@NonNull SlideRelativeLayout rootView,
      @NonNull TextView addressView, @NonNull VDivider divider, @NonNull HeaderImageView iconView,
      @NonNull LinearLayout infoLayout, @NonNull TextView nameView,
      @NonNull SlideRelativeLayout slideLayout, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.divider = divider;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.nameView = nameView;
    this.slideLayout = slideLayout;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public SlideRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached to nothing.
   */
  @NonNull
  public static BlackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches separately below. The parent still supplies the root's layout
    // parameters, and bind receives the item root rather than the parent that an attaching inflate
    // would return. parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.black_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackListItemBinding bind(@NonNull View rootView) {
    // Each step assigns the ID of its lookup before searching, so a break leaves the failing ID
    // here. For example, if the address and divider are found but the icon is not, id holds
    // black_list_item_icon when the block exits.
    int id;
    missingId: {
      id = R.id.black_list_item_address;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.black_list_item_divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.black_list_item_icon;
      HeaderImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.black_list_item_info_ll;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.black_list_item_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after the first five lookups have
      // succeeded.
      SlideRelativeLayout slideLayout = (SlideRelativeLayout) rootView;

      id = R.id.item_checkbox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_content_rl;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new BlackListItemBinding((SlideRelativeLayout) rootView, addressView, divider,
          iconView, infoLayout, nameView, slideLayout, checkBox, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
