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

/**
 * Binds the welcome overlay content: the logo, the title and the subtitle under it.
 */
public final class WelcomeContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /** The same view as {@link #title}, under the name the main fragment uses. */
  @NonNull
  public final TextView welcomeTitle;

  /** The same view as {@link #subtitle}, under the name the main fragment uses. */
  @NonNull
  public final TextView welcomeSummary;

  private WelcomeContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView logo,
      @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.logo = logo;
    this.title = title;
    this.subtitle = subtitle;
    this.welcomeTitle = title;
    this.welcomeSummary = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new WelcomeContentBinding((LinearLayout) rootView, logo, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
