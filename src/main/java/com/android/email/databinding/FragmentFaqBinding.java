/*
 * Gives typed access to a view tree whose LinearLayout root holds one required FrameLayout child,
 * faqRoot. inflate creates the tree, and bind either resolves that child or throws.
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

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout faqRoot;

  private FragmentFaqBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout faqRoot) {
    this.rootView = rootView;
    this.faqRoot = faqRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.faqRoot;
      FrameLayout faqRoot = ViewBindings.findChildViewById(rootView, id);
      // A missing faqRoot leaves id set to its own id, so the NullPointerException message names
      // that view by resource name.
      if (faqRoot == null) {
        break missingId;
      }

      return new FragmentFaqBinding((LinearLayout) rootView, faqRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
