/*
 * Binds the condition-type title layout. The inflate overloads build the tree and pass it to bind,
 * which looks up eight children by ID in a fixed order and only then casts the root to
 * LinearLayout. Both the looked-up contentLayout child and the root, stored as containerLayout,
 * are exposed, so callers must pick the right one. The first missing child stops bind with a
 * NullPointerException naming its ID.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;

public final class ConditionTypeTitleContainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addingAction;

  @NonNull
  public final VEditText contentEdit;

  /**
   * A child found under conditionContentLayout, distinct from the root. The root is stored
   * separately in containerLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView deleteView;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final VDivider titleDivider;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * The same object as rootView: the outer layout, not the content row above.
   */
  @NonNull
  public final LinearLayout containerLayout;

  private ConditionTypeTitleContainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addingAction, @NonNull VEditText contentEdit,
      @NonNull LinearLayout contentLayout, @NonNull ImageView deleteView,
      @NonNull VDivider divider, @NonNull TextView titleView, @NonNull VDivider titleDivider,
      @NonNull RelativeLayout titleLayout, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.addingAction = addingAction;
    this.contentEdit = contentEdit;
    this.contentLayout = contentLayout;
    this.deleteView = deleteView;
    this.divider = divider;
    this.titleView = titleView;
    this.titleDivider = titleDivider;
    this.titleLayout = titleLayout;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionTypeTitleContainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout parameters by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConditionTypeTitleContainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets this layout's root. The parent, when given, only
    // supplies layout parameters until addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.condition_type_title_contain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionTypeTitleContainBinding bind(@NonNull View rootView) {
    // Set before every lookup. If the first four views exist but conditionDivider does not, id
    // holds conditionDivider when the break leaves the block.
    int id;
    missingId: {
      id = R.id.conditionAddingAction;
      ImageView addingAction = ViewBindings.findChildViewById(rootView, id);
      if (addingAction == null) {
        break missingId;
      }

      id = R.id.conditionContent;
      VEditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.conditionContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.conditionDelete;
      ImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.conditionDivider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.conditionTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.conditionTitleDivider;
      VDivider titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.conditionTitleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root cast happens after all eight lookups, so a missing child is reported before a
      // root of the wrong type would throw ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ConditionTypeTitleContainBinding((LinearLayout) rootView, addingAction, contentEdit,
          contentLayout, deleteView, divider, titleView, titleDivider, titleLayout,
          containerLayout);
    }
    // Reached only through a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
