/*
 * Binds the welcome_choose layout: inflate builds the view tree unattached, optionally adds it to
 * the parent, then bind finds the nested scroll layout, the recycler view and the bottom tips text
 * by id under the root. The constructor sets every field once and they are final, so a binding
 * keeps referring to the views it was built from.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Binds the mailbox choice screen: the scrolling list of mailbox kinds and the help tips below it.
 */
public final class WelcomeChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final VRecyclerView recyclerView;

  @NonNull
  public final ClickableSpanTextView tvBottomTips;

  private WelcomeChooseBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollLayout nestedScrollLayout,
      @NonNull VRecyclerView recyclerView,
      @NonNull ClickableSpanTextView tvBottomTips) {
    this.rootView = rootView;
    this.nestedScrollLayout = nestedScrollLayout;
    this.recyclerView = recyclerView;
    this.tvBottomTips = tvBottomTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent give layout parameters only; the
    // explicit addView does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.welcome_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeChooseBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // id always holds the id being looked up, so the error after the block names exactly the view
    // that was missing; lookups run in field order, and with two missing views only the first is
    // reported.
    missingId: {
      id = R.id.nested_scroll_layout;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      VRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tips;
      ClickableSpanTextView tvBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTips == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast assumes the layout's root is a
      // LinearLayout.
      return new WelcomeChooseBinding((LinearLayout) rootView, nestedScrollLayout, recyclerView, tvBottomTips);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message carries
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
