/*
 * Wires an EmailAddressEditActivity's address field and clear control to views found under a given
 * root. It also undoes that wiring, once only, after the constructor has run.
 */
package com.vivo.email.ui.compose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class EmailAddressEditActivity_ViewBinding implements Unbinder {
  private EmailAddressEditActivity target;

  /**
   * Each lookup throws if source has no view with that id or the view found has the wrong type.
   */
  public EmailAddressEditActivity_ViewBinding(EmailAddressEditActivity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEditText'", EditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'mClear'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailAddressEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mClear = null;
  }
}
