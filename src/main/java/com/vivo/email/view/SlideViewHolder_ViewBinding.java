/*
 * Binds a SlideViewHolder's checkbox and sliding content container into mCheckBox and
 * mContentSlide, which animateSlide then animates, and clears both fields on unbind.
 */
package com.vivo.email.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class SlideViewHolder_ViewBinding implements Unbinder {
  private SlideViewHolder target;

  public SlideViewHolder_ViewBinding(SlideViewHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'mCheckBox'", CheckBox.class);
    // A missing id or a wrong view type makes binding fail with the quoted field name.
    target.mContentSlide = Utils.findRequiredViewAsType(source, R.id.item_content_rl, "field 'mContentSlide'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SlideViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws.
    this.target = null;

    target.mCheckBox = null;
    target.mContentSlide = null;
  }
}
