/*
 * Wraps the item_email_rule_account layout, whose root view, a VListHeading, is itself the only
 * bound view. bind does no id lookup: it casts the root once, so rootView and heading are the same
 * object.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListHeading;
import com.vivo.email.R;

public final class ItemEmailRuleAccountBinding implements ViewBinding {
  @NonNull
  private final VListHeading rootView;

  @NonNull
  public final VListHeading heading;

  private ItemEmailRuleAccountBinding(@NonNull VListHeading rootView,
      @NonNull VListHeading heading) {
    this.rootView = rootView;
    this.heading = heading;
  }

  @Override
  @NonNull
  public VListHeading getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailRuleAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailRuleAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_email_rule_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailRuleAccountBinding bind(@NonNull View rootView) {
    // Throws a NullPointerException whose message is just rootView when no view is passed, before
    // any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    VListHeading heading = (VListHeading) rootView;

    return new ItemEmailRuleAccountBinding((VListHeading) rootView, heading);
  }
}
