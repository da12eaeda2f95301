/*
 * Holds typed references to the divider and address text of the item_widget_folder_pick_index row,
 * under a LinearLayout root. bind finds both children by id, divider first, and returns the holder
 * only when both exist. Otherwise it throws a NullPointerException that names the missing id.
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

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class ItemWidgetFolderPickIndexBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set by casting the bound view, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final TextView address;

  private ItemWidgetFolderPickIndexBinding(@NonNull LinearLayout rootView,
      @NonNull VDivider divider, @NonNull TextView address) {
    this.rootView = rootView;
    this.divider = divider;
    this.address = address;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetFolderPickIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetFolderPickIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The addView below runs only when attachToParent is true, and then
    // needs parent non-null.
    View root = inflater.inflate(R.layout.item_widget_folder_pick_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetFolderPickIndexBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      return new ItemWidgetFolderPickIndexBinding((LinearLayout) rootView, divider, address);
    }
    // If divider is present but tv_address is missing, id still holds R.id.tv_address, whose
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
