/*
 * Holds typed references to the address text, item layout, radio button and divider of the
 * item_email_rule_apply row. bind finds four children by id in order and throws on the first one
 * absent, naming it. The root LinearLayout is bound twice, as the private root and as the public
 * contentLayout. inflate creates the view and then relies on bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class ItemEmailRuleApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Same object as rootView. It is never looked up by id, so it exposes the root publicly
   * alongside getRoot.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RadioButton selected;

  @NonNull
  public final VDivider divider;

  private ItemEmailRuleApplyBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull LinearLayout itemLayout, @NonNull LinearLayout contentLayout,
      @NonNull RadioButton selected, @NonNull VDivider divider) {
    this.rootView = rootView;
    this.address = address;
    this.itemLayout = itemLayout;
    this.contentLayout = contentLayout;
    this.selected = selected;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailRuleApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailRuleApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_email_rule_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailRuleApplyBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.apply_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.apply_item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      // The cast happens after the address and item layout lookups. A missing address or item
      // layout is therefore reported before a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.apply_selected;
      RadioButton selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // Last check. If apply_selected was found but this divider is absent, the exception message
      // names email_rule_apply_divider.
      id = R.id.email_rule_apply_divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemEmailRuleApplyBinding(contentLayout, address, itemLayout, contentLayout,
          selected, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
