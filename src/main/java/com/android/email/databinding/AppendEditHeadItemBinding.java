/*
 * Binds the append_edit_head_item layout, a RelativeLayout root with a HeaderImageView, a plain
 * View and a VEditText. inflate inflates the layout and passes its root to bind. bind requires all
 * three children in a fixed order, throws on the first missing one, and stores them with the root
 * in final fields.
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

import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;

public final class AppendEditHeadItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HeaderImageView avatarImage;

  /**
   * Typed only as View; found under append_edit_big_divider.
   */
  @NonNull
  public final View bigDivider;

  @NonNull
  public final VEditText nameEdit;

  private AppendEditHeadItemBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderImageView avatarImage, @NonNull View bigDivider,
      @NonNull VEditText nameEdit) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.bigDivider = bigDivider;
    this.nameEdit = nameEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppendEditHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppendEditHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root for bind; with attachToParent true the parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.append_edit_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppendEditHeadItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A miss breaks out with id still on the failed lookup; for example, a missing
    // append_edit_name after the avatar and divider were found leaves id at R.id.append_edit_name
    // for the message.
    missingId: {
      id = R.id.append_edit_avatar;
      HeaderImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.append_edit_big_divider;
      View bigDivider = ViewBindings.findChildViewById(rootView, id);
      if (bigDivider == null) {
        break missingId;
      }

      id = R.id.append_edit_name;
      VEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new AppendEditHeadItemBinding((RelativeLayout) rootView, avatarImage, bigDivider,
          nameEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
