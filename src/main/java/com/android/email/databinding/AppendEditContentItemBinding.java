/*
 * Binds the append_edit_content_item layout: under its LinearLayout root it finds a VDivider, two
 * ImageViews, a RelativeLayout, a plain View, a TextView, a VEditText and a LinearLayout. inflate
 * inflates the layout and passes its root to bind. bind requires all eight children, finds them in
 * a fixed order, throws on the first missing one, and passes them to the private constructor,
 * which stores them in final fields.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;

public final class AppendEditContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VDivider appendDivider;

  /**
   * Looked up under append_edit_delete_button; each field's id differs from its name, so match
   * them through bind.
   */
  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final RelativeLayout editLayout;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VEditText valueEdit;

  /**
   * Found under the id append_label, the last of the eight lookups.
   */
  @NonNull
  public final LinearLayout labelLayout;

  private AppendEditContentItemBinding(@NonNull LinearLayout rootView,
      @NonNull VDivider appendDivider, @NonNull ImageView deleteButton,
      @NonNull ImageView editIcon, @NonNull RelativeLayout editLayout, @NonNull View lineView,
      @NonNull TextView titleText, @NonNull VEditText valueEdit,
      @NonNull LinearLayout labelLayout) {
    this.rootView = rootView;
    this.appendDivider = appendDivider;
    this.deleteButton = deleteButton;
    this.editIcon = editIcon;
    this.editLayout = editLayout;
    this.lineView = lineView;
    this.titleText = titleText;
    this.valueEdit = valueEdit;
    this.labelLayout = labelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppendEditContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppendEditContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the item root rather than the parent;
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.append_edit_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppendEditContentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup sets id first and breaks out when nothing is found, leaving id on the failed
    // view. For example, a missing append_edit_title means the five earlier lookups succeeded, and
    // the message names append_edit_title.
    missingId: {
      id = R.id.append_divider;
      VDivider appendDivider = ViewBindings.findChildViewById(rootView, id);
      if (appendDivider == null) {
        break missingId;
      }

      id = R.id.append_edit_delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.append_edit_iv;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.append_edit_layout;
      RelativeLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.append_edit_line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.append_edit_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.append_edit_value;
      VEditText valueEdit = ViewBindings.findChildViewById(rootView, id);
      if (valueEdit == null) {
        break missingId;
      }

      id = R.id.append_label;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new AppendEditContentItemBinding((LinearLayout) rootView, appendDivider, deleteButton,
          editIcon, editLayout, lineView, titleText, valueEdit, labelLayout);
    }
    // getResourceName turns the stored id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
