/*
 * Wraps the list_divider view; unlike the other bindings, its inflate adds the layout's views
 * straight into a required parent and then binds that parent.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;

public final class LayoutDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View listDivider;

  private LayoutDividerBinding(@NonNull View rootView, @NonNull View listDivider) {
    this.rootView = rootView;
    this.listDivider = listDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The explicit check throws NullPointerException("parent") before anything is inflated.
   * inflate(resource, parent) attaches the new views to parent, so bind searches parent, and the
   * binding's root is parent rather than the inflated view.
   */
  @NonNull
  public static LayoutDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_divider, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutDividerBinding bind(@NonNull View rootView) {
    // findViewById also matches rootView itself, so when bind is given the list_divider view
    // directly, as FragmentMineBinding does, listDivider and the root are the same view.
    View listDivider = rootView.findViewById(R.id.list_divider);
    if (listDivider == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("listDivider"));
    }

    return new LayoutDividerBinding(rootView, listDivider);
  }
}
