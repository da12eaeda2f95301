/*
 * Binds the add_new_mailbox_item layout, a LinearLayout root holding a GlobalTextView and a
 * VDivider. inflate inflates it and passes the root to bind, which requires both children, throws
 * on the first missing one, and stores them with the root in final fields.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;

public final class AddNewMailboxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the id add_new_mail_box.
   */
  @NonNull
  public final GlobalTextView addMailboxText;

  /**
   * Looked up under the id line.
   */
  @NonNull
  public final VDivider lineDivider;

  private AddNewMailboxItemBinding(@NonNull LinearLayout rootView,
      @NonNull GlobalTextView addMailboxText, @NonNull VDivider lineDivider) {
    this.rootView = rootView;
    this.addMailboxText = addMailboxText;
    this.lineDivider = lineDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewMailboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewMailboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the item root for bind; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.add_new_mailbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewMailboxItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A miss breaks out with id holding the failed id; if line is missing, add_new_mail_box was
    // already found and the exception names line.
    missingId: {
      id = R.id.add_new_mail_box;
      GlobalTextView addMailboxText = ViewBindings.findChildViewById(rootView, id);
      if (addMailboxText == null) {
        break missingId;
      }

      id = R.id.line;
      VDivider lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the item root has
      // another class.
      return new AddNewMailboxItemBinding((LinearLayout) rootView, addMailboxText, lineDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
