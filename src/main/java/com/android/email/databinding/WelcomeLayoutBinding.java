/*
 * Binds the welcome_layout overlay, whose one required child is the included welcome content view.
 * bind finds that child by id and passes it to WelcomeContentBinding.bind, so the checks for the
 * logo, title and subtitle run there. inflate follows the same steps as the other bindings:
 * inflate unattached, add to the parent when asked, then bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

/**
 * Binds the welcome overlay that the main screens inflate from their welcome ViewStub.
 */
public final class WelcomeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding of the included content; its root is the child found under the welcome_content
   * id.
   */
  @NonNull
  public final WelcomeContentBinding welcomeContent;

  private WelcomeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull WelcomeContentBinding welcomeContent) {
    this.rootView = rootView;
    this.welcomeContent = welcomeContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.welcome_content;
      // The include is found as a plain View by its own id and then bound as a whole.
      View welcomeContent = ViewBindings.findChildViewById(rootView, id);
      if (welcomeContent == null) {
        break missingId;
      }
      // A missing logo, title or subtitle inside the include throws from
      // WelcomeContentBinding.bind, naming that inner id, not from the error below.
      WelcomeContentBinding binding_welcomeContent = WelcomeContentBinding.bind(welcomeContent);

      return new WelcomeLayoutBinding((FrameLayout) rootView, binding_welcomeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
