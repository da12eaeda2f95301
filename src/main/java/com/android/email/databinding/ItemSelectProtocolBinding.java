/*
 * Holds typed references to the divider, radio button, content text and title text of the
 * item_select_protocol row, under a RelativeLayout root. bind resolves the four children by id in
 * that order. It throws a NullPointerException naming the first that is absent. Both inflate
 * methods create the view and pass it to bind.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class ItemSelectProtocolBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to RelativeLayout only after all four lookups
   * succeed, so a missing child is reported before a wrong root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private ItemSelectProtocolBinding(@NonNull RelativeLayout rootView, @NonNull VDivider divider,
      @NonNull RadioButton radioButton, @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.radioButton = radioButton;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent contributes only layout params. The view is added below
    // just when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_select_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectProtocolBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rb_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSelectProtocolBinding((RelativeLayout) rootView, divider, radioButton, content,
          title);
    }
    // For example, with divider and rb_button present but tv_content absent, id is R.id.tv_content
    // here and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
