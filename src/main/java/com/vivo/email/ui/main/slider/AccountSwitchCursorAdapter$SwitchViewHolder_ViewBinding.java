/*
 * Binds the six view fields of a SwitchViewHolder to views looked up by id under a source view,
 * and clears them again on unbind. The constructor fills every field at once. unbind nulls the
 * same fields and drops the holder reference, so a second unbind call fails with
 * IllegalStateException.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class AccountSwitchCursorAdapter$SwitchViewHolder_ViewBinding implements Unbinder {
  private AccountSwitchCursorAdapter.SwitchViewHolder target;

  public AccountSwitchCursorAdapter$SwitchViewHolder_ViewBinding(AccountSwitchCursorAdapter.SwitchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong class, raises an exception
    // naming the field in the quoted description instead of leaving the field null.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.tvEmailAddress, "field 'tvEmailAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivAccountState = Utils.findRequiredViewAsType(source, R.id.ivAccountState, "field 'ivAccountState'", ImageView.class);
    target.slideItemLayout = Utils.findRequiredViewAsType(source, R.id.slide_item_layout, "field 'slideItemLayout'", RelativeLayout.class);
    target.accountDivider = Utils.findRequiredView(source, R.id.account_divider, "field 'accountDivider'");
  }

  @Override
  public void unbind() {
    AccountSwitchCursorAdapter.SwitchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvEmailAddress = null;
    target.tvName = null;
    target.ivAccountState = null;
    target.slideItemLayout = null;
    target.accountDivider = null;
  }
}
