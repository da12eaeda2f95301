/*
 * Binds the fragment_debug_richeditor layout, exposing its LinearLayout top view, a FrameLayout
 * found by the root id, and a button. Both inflate overloads pass the inflated view to bind, which
 * checks the two views in order and throws with the name of the first missing one.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.torviria.widget.button.VButton;

public final class FragmentDebugRicheditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final VButton toEditableBtn;

  private FragmentDebugRicheditorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout root, @NonNull VButton toEditableBtn) {
    this.rootView = rootView;
    this.root = root;
    this.toEditableBtn = toEditableBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugRicheditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugRicheditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent only lends layout params; attachment happens through
    // addView only when requested.
    View root = inflater.inflate(R.layout.fragment_debug_richeditor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugRicheditorBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by name.
    String id;
    missingId: {
      // The public root field is a separate lookup from rootView: it is whatever FrameLayout
      // carries R.id.root, while getRoot returns the LinearLayout top view.
      FrameLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        id = "root";
        break missingId;
      }

      VButton toEditableBtn = rootView.findViewById(R.id.to_editable_btn);
      if (toEditableBtn == null) {
        id = "toEditableBtn";
        break missingId;
      }

      return new FragmentDebugRicheditorBinding((LinearLayout) rootView, root, toEditableBtn);
    }
    // Only reached after a break; a layout without to_editable_btn yields a message ending in
    // toEditableBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
