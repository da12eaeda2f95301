/*
 * Binds the three views of an item_mine_contact_layout row under a ConstraintLayout root: a name
 * TextView, an inner ConstraintLayout and an icon ImageView. inflate creates the row and passes it
 * to bind, which is the only place instances are made. bind throws a NullPointerException naming
 * the first ID it cannot find.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;

public final class ItemMineContactLayoutBinding implements ViewBinding {
  /**
   * The view given to bind; getRoot and getRootLayout both return it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactItemName;

  @NonNull
  public final ConstraintLayout contactListItem;

  @NonNull
  public final ImageView contactItemIcon;

  private ItemMineContactLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactItemName, @NonNull ConstraintLayout contactListItem,
      @NonNull ImageView contactItemIcon) {
    this.rootView = rootView;
    this.contactItemName = contactItemName;
    this.contactListItem = contactListItem;
    this.contactItemIcon = contactItemIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemMineContactLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; otherwise a given parent only provides layout
   * params.
   */
  @NonNull
  public static ItemMineContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_contact_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineContactLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when the block is left early.
    String missingId;
    // The order is contact_item_name, fragment_mine_contact_list_item, img_contact_item_icon. A
    // row lacking both of the last two reports "fragmentMineContactListItem", because that one is
    // checked first.
    missingId: {
      missingId = "contactItemName";
      TextView contactItemName = rootView.findViewById(R.id.contact_item_name);
      if (contactItemName == null) {
        break missingId;
      }

      missingId = "fragmentMineContactListItem";
      ConstraintLayout contactListItem = rootView.findViewById(R.id.fragment_mine_contact_list_item);
      if (contactListItem == null) {
        break missingId;
      }

      missingId = "imgContactItemIcon";
      ImageView contactItemIcon = rootView.findViewById(R.id.img_contact_item_icon);
      if (contactItemIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after the lookups, so a wrong root type shows up as
      // ClassCastException only when all three IDs exist.
      return new ItemMineContactLayoutBinding((ConstraintLayout) rootView, contactItemName,
          contactListItem, contactItemIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
