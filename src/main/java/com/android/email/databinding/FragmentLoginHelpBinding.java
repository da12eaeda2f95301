/*
 * Wraps the fragment_login_help layout, whose LinearLayout root holds one required FrameLayout
 * child with id loginHelpRoot. Every path to an instance goes through bind, which throws a
 * NullPointerException naming that id if the child is absent.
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
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class FragmentLoginHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its id, this is a child container, not the layout root that getRoot returns.
   */
  @NonNull
  public final FrameLayout helpRoot;

  private FragmentLoginHelpBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout helpRoot) {
    this.rootView = rootView;
    this.helpRoot = helpRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only on request, so passing a parent without attaching
    // still builds the root's layout parameters for it.
    View root = inflater.inflate(R.layout.fragment_login_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginHelpRoot;
      FrameLayout helpRoot = ViewBindings.findChildViewById(rootView, id);
      if (helpRoot == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a LinearLayout.
      return new FragmentLoginHelpBinding((LinearLayout) rootView, helpRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
