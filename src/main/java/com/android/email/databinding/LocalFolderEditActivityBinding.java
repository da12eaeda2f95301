/*
 * Wraps the views of the local_folder_edit_activity layout so callers reach them through typed
 * fields instead of repeated lookups. Both inflate overloads build the layout and pass its root to
 * bind. bind finds the clear button, the delete text view and the VEditText address field by id
 * and stores them with the root. The constructor is private and bind throws rather than build a
 * partial object, so every field of an instance is non-null.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;

public final class LocalFolderEditActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btClear;

  @NonNull
  public final TextView btDelete;

  @NonNull
  public final VEditText etAddress;

  private LocalFolderEditActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btClear, @NonNull TextView btDelete, @NonNull VEditText etAddress) {
    this.rootView = rootView;
    this.btClear = btClear;
    this.btDelete = btDelete;
    this.etAddress = etAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalFolderEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalFolderEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so a given parent only supplies layout params for the root; the
    // actual attach is the step below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.local_folder_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalFolderEditActivityBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so a break leaves it at the view that was not found.
    // For example, a missing bt_delete stops before et_address is searched, and the message names
    // id/bt_delete.
    missingId: {
      id = com.vivo.email.R.id.bt_clear;
      ImageButton btClear = ViewBindings.findChildViewById(rootView, R.id.bt_clear);
      if (btClear == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.bt_delete;
      TextView btDelete = ViewBindings.findChildViewById(rootView, R.id.bt_delete);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.et_address;
      VEditText etAddress = ViewBindings.findChildViewById(rootView, R.id.et_address);
      if (etAddress == null) {
        break missingId;
      }

      return new LocalFolderEditActivityBinding((LinearLayout) rootView, btClear, btDelete,
          etAddress);
    }
    // getResourceName turns the integer into a package:type/entry name, so the exception names the
    // view by its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
