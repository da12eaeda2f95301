/*
 * Binds the email_address_edit_activity layout, exposing its LinearLayout root, a clear button and
 * an address edit field. The one-argument inflate delegates with no parent. The three-argument
 * inflate inflates and optionally attaches. Both hand the root to bind, which resolves the two
 * required views in a fixed order before building the instance.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;

public final class EmailAddressEditActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VButton btClear;

  @NonNull
  public final VEditText etAddress;

  private EmailAddressEditActivityBinding(@NonNull LinearLayout rootView,
      @NonNull VButton btClear, @NonNull VEditText etAddress) {
    this.rootView = rootView;
    this.btClear = btClear;
    this.etAddress = etAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailAddressEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailAddressEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps the parent's layout params on the root,
    // while attachment still follows the caller's flag.
    View root = inflater.inflate(R.layout.email_address_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailAddressEditActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by name.
    String id;
    missingId: {
      VButton btClear = rootView.findViewById(R.id.bt_clear);
      if (btClear == null) {
        id = "btClear";
        break missingId;
      }

      VEditText etAddress = rootView.findViewById(R.id.et_address);
      if (etAddress == null) {
        id = "etAddress";
        break missingId;
      }

      // Reached only when both lookups succeed; the cast assumes the top view is a LinearLayout.
      return new EmailAddressEditActivityBinding((LinearLayout) rootView, btClear,
          etAddress);
    }
    // Runs only after a break; for example, a layout lacking et_address yields the message ending
    // in etAddress.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
