/*
 * Wraps one list row for an eml entry: a LinearLayout root with a sliding row container, icon,
 * title, description, checkbox and spacer. Callers inflate it directly, or inflate elsewhere and
 * pass the row to bind. bind resolves nine child views by id in a fixed order. The first one it
 * cannot find ends the sequence with a NullPointerException naming that id, so an instance holds
 * all nine views.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;
import com.vivo.email.widget.SlideRelativeLayout;

public final class ListItemEmlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emlDescription;

  @NonNull
  public final LinearLayout emlDescriptionLayer;

  @NonNull
  public final HeaderImageView emlIcon;

  @NonNull
  public final SlideRelativeLayout emlItemParent;

  /**
   * Typed as a plain View, so any widget under eml_last_space_div is accepted.
   */
  @NonNull
  public final View emlLastSpaceDiv;

  @NonNull
  public final TextView emlTitle;

  @NonNull
  public final CheckBox itemCheckbox;

  /**
   * Field name and id differ: this is read from item_content_rl.
   */
  @NonNull
  public final RelativeLayout itemContentLayout;

  @NonNull
  public final RelativeLayout rlEmlLayout;

  private ListItemEmlViewBinding(@NonNull LinearLayout rootView, @NonNull TextView emlDescription,
      @NonNull LinearLayout emlDescriptionLayer, @NonNull HeaderImageView emlIcon,
      @NonNull SlideRelativeLayout emlItemParent, @NonNull View emlLastSpaceDiv,
      @NonNull TextView emlTitle, @NonNull CheckBox itemCheckbox,
      @NonNull RelativeLayout itemContentLayout, @NonNull RelativeLayout rlEmlLayout) {
    this.rootView = rootView;
    this.emlDescription = emlDescription;
    this.emlDescriptionLayer = emlDescriptionLayer;
    this.emlIcon = emlIcon;
    this.emlItemParent = emlItemParent;
    this.emlLastSpaceDiv = emlLastSpaceDiv;
    this.emlTitle = emlTitle;
    this.itemCheckbox = itemCheckbox;
    this.itemContentLayout = itemContentLayout;
    this.rlEmlLayout = rlEmlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEmlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEmlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. With attachToParent true, the row is added
    // by hand and a non-null parent is required.
    View root = inflater.inflate(R.layout.list_item_eml_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEmlViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.eml_description;
      // The first lookup; a missing description is reported before any other absent view.
      TextView emlDescription = ViewBindings.findChildViewById(rootView, id);
      if (emlDescription == null) {
        break missingId;
      }

      id = R.id.eml_description_layer;
      LinearLayout emlDescriptionLayer = ViewBindings.findChildViewById(rootView, id);
      if (emlDescriptionLayer == null) {
        break missingId;
      }

      id = R.id.eml_icon;
      HeaderImageView emlIcon = ViewBindings.findChildViewById(rootView, id);
      if (emlIcon == null) {
        break missingId;
      }

      id = R.id.eml_item_parent;
      // The id must name a SlideRelativeLayout. A plain RelativeLayout under it fails this
      // assignment with ClassCastException.
      SlideRelativeLayout emlItemParent = ViewBindings.findChildViewById(rootView, id);
      if (emlItemParent == null) {
        break missingId;
      }

      id = R.id.eml_last_space_div;
      // This view is only checked for presence, since no narrower type is asked for.
      View emlLastSpaceDiv = ViewBindings.findChildViewById(rootView, id);
      if (emlLastSpaceDiv == null) {
        break missingId;
      }

      id = R.id.eml_title;
      TextView emlTitle = ViewBindings.findChildViewById(rootView, id);
      if (emlTitle == null) {
        break missingId;
      }

      id = R.id.item_checkbox;
      // The id must resolve to a CheckBox or a subclass of it.
      CheckBox itemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.item_content_rl;
      RelativeLayout itemContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemContentLayout == null) {
        break missingId;
      }

      id = R.id.rl_eml_layout;
      RelativeLayout rlEmlLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEmlLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. itemContentLayout and rlEmlLayout
      // share a type, so swapping them would compile silently.
      return new ListItemEmlViewBinding((LinearLayout) rootView, emlDescription,
          emlDescriptionLayer, emlIcon, emlItemParent, emlLastSpaceDiv, emlTitle, itemCheckbox,
          itemContentLayout, rlEmlLayout);
    }
    // Because every failed lookup breaks out at once, id is the first missing view in the order
    // above. getResourceName turns it into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
