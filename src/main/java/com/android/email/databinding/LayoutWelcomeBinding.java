/*
 * Wraps the welcome layout, a LinearLayout root holding a logo image and two text views, in a
 * typed holder. inflate inflates the layout and delegates to bind. bind resolves the image, then
 * the title, then the slogan. It stops at the first absent one and throws a NullPointerException
 * naming it.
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
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class LayoutWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView emailSlogan;

  private LayoutWelcomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage,
      @NonNull TextView emailTitle, @NonNull TextView emailSlogan) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.emailTitle = emailTitle;
    this.emailSlogan = emailSlogan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. attachToParent adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelcomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.image_email;
      // The field is named for a logo but is read from the image_email id.
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.tv_email;
      // Title and slogan are both TextViews, so a swapped id in the layout would still bind
      // without error and only show up on screen.
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.tv_email_slogan;
      TextView emailSlogan = ViewBindings.findChildViewById(rootView, id);
      if (emailSlogan == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutWelcomeBinding((LinearLayout) rootView, logoImage, emailTitle, emailSlogan);
    }
    // id is the first of the three lookups that failed. If all three views are missing, only
    // image_email is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
