/*
 * Holds typed references to the divider, group icon, member-count text and name text of the
 * item_contact_group_name row, whose root is a SlipCheckableListItem. Inflation goes through bind,
 * which finds the four children by id in a fixed order. It stops at the first one that is absent
 * and throws a NullPointerException naming it.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;

public final class ItemContactGroupNameBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to SlipCheckableListItem, so the layout's root
   * must be of that type or binding fails with ClassCastException.
   */
  @NonNull
  private final SlipCheckableListItem rootView;

  /**
   * Bound from the view with id divider_group_member, not from an id named divider.
   */
  @NonNull
  public final VDivider divider;

  @NonNull
  public final HeaderImageView groupIcon;

  @NonNull
  public final TextView memberSize;

  @NonNull
  public final TextView name;

  private ItemContactGroupNameBinding(@NonNull SlipCheckableListItem rootView,
      @NonNull VDivider divider, @NonNull HeaderImageView groupIcon, @NonNull TextView memberSize,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.divider = divider;
    this.groupIcon = groupIcon;
    this.memberSize = memberSize;
    this.name = name;
  }

  @Override
  @NonNull
  public SlipCheckableListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. Attaching is done by addView below only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_contact_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactGroupNameBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.divider_group_member;
      VDivider dividerGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (dividerGroupMember == null) {
        break missingId;
      }

      id = R.id.img_contact_group_icon;
      HeaderImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.tv_contact_group_membersize;
      TextView memberSize = ViewBindings.findChildViewById(rootView, id);
      if (memberSize == null) {
        break missingId;
      }

      id = R.id.tv_contact_group_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemContactGroupNameBinding((SlipCheckableListItem) rootView,
          dividerGroupMember, groupIcon, memberSize, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
