/*
 * Binds the single tv_title TextView of the welcome_choose_list_item_onlytext resource under a
 * LinearLayout root; inflate creates the tree, and bind builds the instance.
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

import com.android.email.R;

public final class WelcomeChooseListItemOnlytextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private WelcomeChooseListItemOnlytextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static WelcomeChooseListItemOnlytextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent passed with attachToParent false only provides layout params; true needs a non-null
   * parent.
   */
  @NonNull
  public static WelcomeChooseListItemOnlytextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_choose_list_item_onlytext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeChooseListItemOnlytextBinding bind(@NonNull View rootView) {
    // With only one lookup there is no labeled block: the name goes straight into the message, so
    // a missing tv_title gives "Missing required view with ID: tvTitle".
    int id = R.id.tv_title;
    TextView title = rootView.findViewById(id);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
    }

    // rootView must be a LinearLayout, otherwise this cast throws ClassCastException after the
    // title has been found.
    return new WelcomeChooseListItemOnlytextBinding((LinearLayout) rootView, title);
  }
}
