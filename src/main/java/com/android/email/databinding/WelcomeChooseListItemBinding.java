/*
 * Binds an icon, a title and a VDivider under a LinearLayout root from the
 * welcome_choose_list_item resource. inflate creates the row and passes it to bind, which resolves
 * the three IDs in order and throws a NullPointerException naming the first one absent. Only bind
 * calls the private constructor, so every instance has all three fields set.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.torviria.widget.components.divider.VDivider;

public final class WelcomeChooseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final VDivider divider;

  private WelcomeChooseListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull VDivider divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.divider = divider;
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
  public static WelcomeChooseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on it; with
   * false, a given parent only supplies layout params.
   */
  @NonNull
  public static WelcomeChooseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_choose_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeChooseListItemBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when the block is left early.
    String missingId;
    // The lookup order is iv_icon, tv_title, welcome_choose_item_divider. A row with only the
    // title missing reports "tvTitle", and the divider is never searched.
    missingId: {
      missingId = "ivIcon";
      ImageView icon = rootView.findViewById(R.id.iv_icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView title = rootView.findViewById(R.id.tv_title);
      if (title == null) {
        break missingId;
      }

      missingId = "welcomeChooseItemDivider";
      VDivider divider = rootView.findViewById(R.id.welcome_choose_item_divider);
      if (divider == null) {
        break missingId;
      }

      // Because the cast comes after the lookups, a root that is not a LinearLayout fails with
      // ClassCastException only once all three views exist.
      return new WelcomeChooseListItemBinding((LinearLayout) rootView, icon, title, divider);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
