/*
 * Binds the append_edit_delete_item layout, giving callers its LinearLayout root and the required
 * delete text view. Both inflate overloads end in bind, which looks the view up once and throws a
 * NullPointerException naming any missing id.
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
import com.vivo.email.view.GlobalTextView;

public final class AppendEditDeleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GlobalTextView delete;

  private AppendEditDeleteItemBinding(@NonNull LinearLayout rootView,
      @NonNull GlobalTextView delete) {
    this.rootView = rootView;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppendEditDeleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppendEditDeleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, so parent only supplies layout params. The addView
    // below attaches it, and passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.append_edit_delete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppendEditDeleteItemBinding bind(@NonNull View rootView) {
    GlobalTextView delete = rootView.findViewById(R.id.delete);
    if (delete == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("delete"));
    }

    // The cast requires the layout's top view to be a LinearLayout.
    return new AppendEditDeleteItemBinding((LinearLayout) rootView, delete);
  }
}
