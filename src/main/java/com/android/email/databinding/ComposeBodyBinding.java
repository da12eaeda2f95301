/*
 * Binds the compose-body layout. inflate builds the tree and hands it to bind, which finds the
 * body and hint views by ID and uses the root itself as the content layout. A missing child stops
 * bind with a NullPointerException naming that ID.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.ui.compose.view.BodyView;

public final class ComposeBodyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BodyView bodyView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView hintView;

  private ComposeBodyBinding(@NonNull RelativeLayout rootView, @NonNull BodyView bodyView,
      @NonNull RelativeLayout contentLayout, @NonNull TextView hintView) {
    this.rootView = rootView;
    this.bodyView = bodyView;
    this.contentLayout = contentLayout;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root still gets the parent's layout
    // parameters. It is added afterwards only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.compose_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body;
      BodyView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      // contentLayout and rootView are the same RelativeLayout. The cast runs only after the body
      // view was found, and it throws ClassCastException if the root is of another type.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.tv_hint;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      return new ComposeBodyBinding((RelativeLayout) rootView, bodyView, contentLayout, hintView);
    }
    // Reached only through a break, with id holding the lookup that failed, either body or
    // tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
