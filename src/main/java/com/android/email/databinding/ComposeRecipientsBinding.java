/*
 * Binds the compose-recipients layout. The inflate overloads create the tree and hand it to bind,
 * which looks up six children by ID, takes the root itself as the content layout and returns an
 * immutable binding. Lookups run in a fixed order, and the first absent child stops bind with a
 * NullPointerException naming its ID.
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
import com.vivo.email.ui.compose.CcBccFromView;
import com.vivo.ex.chips.RecipientEditTextView;

public final class ComposeRecipientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addToView;

  @NonNull
  public final CcBccFromView ccBccFromView;

  /**
   * Holds the root view itself, not a child found by ID.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView sendArrowView;

  @NonNull
  public final RecipientEditTextView recipientsView;

  @NonNull
  public final LinearLayout toContentLayout;

  @NonNull
  public final TextView toNameView;

  private ComposeRecipientsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addToView, @NonNull CcBccFromView ccBccFromView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView sendArrowView,
      @NonNull RecipientEditTextView recipientsView, @NonNull LinearLayout toContentLayout,
      @NonNull TextView toNameView) {
    this.rootView = rootView;
    this.addToView = addToView;
    this.ccBccFromView = ccBccFromView;
    this.contentLayout = contentLayout;
    this.sendArrowView = sendArrowView;
    this.recipientsView = recipientsView;
    this.toContentLayout = toContentLayout;
    this.toNameView = toNameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but attaches manually below, so the root gets the parent's layout
    // parameters while bind still receives the root. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.compose_recipients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeRecipientsBinding bind(@NonNull View rootView) {
    // Each lookup sets id before searching, so a break leaves the ID of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.add_to;
      ImageView addToView = ViewBindings.findChildViewById(rootView, id);
      if (addToView == null) {
        break missingId;
      }

      id = R.id.cc_bcc_from_wrapper;
      CcBccFromView ccBccFromView = ViewBindings.findChildViewById(rootView, id);
      if (ccBccFromView == null) {
        break missingId;
      }

      // The cast runs only after add_to and cc_bcc_from_wrapper were found. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.send_combined_arrow;
      ImageView sendArrowView = ViewBindings.findChildViewById(rootView, id);
      if (sendArrowView == null) {
        break missingId;
      }

      id = R.id.to;
      // The lookup's generic type is inferred from this local. If the view under this ID has an
      // unrelated class, the assignment throws ClassCastException rather than yielding null.
      RecipientEditTextView recipientsView = ViewBindings.findChildViewById(rootView, id);
      if (recipientsView == null) {
        break missingId;
      }

      id = R.id.to_content;
      LinearLayout toContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (toContentLayout == null) {
        break missingId;
      }

      id = R.id.tv_to_name;
      TextView toNameView = ViewBindings.findChildViewById(rootView, id);
      if (toNameView == null) {
        break missingId;
      }

      return new ComposeRecipientsBinding((LinearLayout) rootView, addToView, ccBccFromView,
          contentLayout, sendArrowView, recipientsView, toContentLayout, toNameView);
    }
    // Reached only after a break. For example, if tv_to_name alone is absent, the message names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
