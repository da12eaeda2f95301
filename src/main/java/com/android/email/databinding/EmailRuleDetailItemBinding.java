/*
 * Wraps the email rule detail item layout so callers reach its views through typed fields instead
 * of repeated ID lookups. Either inflate method builds the view tree and hands its root to bind,
 * or a caller passes an existing root to bind directly. bind resolves each required child by ID
 * and throws as soon as one is missing, so a constructed binding holds only non-null views.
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

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class EmailRuleDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView conditionContent;

  @NonNull
  public final TextView conditionContentTitle;

  @NonNull
  public final VDivider divider;

  /**
   * This is the same object as rootView: bind assigns the cast root here instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout rlContent;

  private EmailRuleDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView conditionContent, @NonNull TextView conditionContentTitle,
      @NonNull VDivider divider, @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.conditionContent = conditionContent;
    this.conditionContentTitle = conditionContentTitle;
    this.divider = divider;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailRuleDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailRuleDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, and addView below does it only when asked; parent must
    // then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.email_rule_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailRuleDetailItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so after a break the exception names the exact view that was
    // not found.
    int id;
    missingId: {
      id = R.id.conditionContent;
      TextView conditionContent = ViewBindings.findChildViewById(rootView, id);
      if (conditionContent == null) {
        break missingId;
      }

      id = R.id.conditionContentTitle;
      TextView conditionContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (conditionContentTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      return new EmailRuleDetailItemBinding((RelativeLayout) rootView, conditionContent,
          conditionContentTitle, divider, rlContent);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
