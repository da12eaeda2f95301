/*
 * Holds typed references to the icon, radio button and folder name text of the
 * item_widget_folder_pick_folder row, under a RelativeLayout root. bind looks up the three
 * children by id in order. It either returns the filled holder or throws naming the first id not
 * found. inflate only creates the view before handing it to bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ItemWidgetFolderPickFolderBinding implements ViewBinding {
  /**
   * Cast from the passed view once every child is found. A root that is not a RelativeLayout fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RadioButton select;

  @NonNull
  public final TextView folderName;

  private ItemWidgetFolderPickFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icon, @NonNull RadioButton select, @NonNull TextView folderName) {
    this.rootView = rootView;
    this.icon = icon;
    this.select = select;
    this.folderName = folderName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetFolderPickFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetFolderPickFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent, if any, only supplies layout params. Attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_folder_pick_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetFolderPickFolderBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rb_select;
      RadioButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      return new ItemWidgetFolderPickFolderBinding((RelativeLayout) rootView, icon, select,
          folderName);
    }
    // Only the first missing id is reported. If iv_icon is absent, rb_select and tv_folder_name
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
