/*
 * Binds FolderEditActivity's address input, clear button and delete label from a source view into
 * its fields, and nulls those fields again in unbind.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class FolderEditActivity_ViewBinding implements Unbinder {
  private FolderEditActivity target;

  public FolderEditActivity_ViewBinding(FolderEditActivity target, View source) {
    this.target = target;

    // Each lookup fails, quoting the field name in its message, if the id is absent from source or
    // the view has another type.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEditText'", EditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'mClear'", Button.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'mDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    FolderEditActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mClear = null;
    target.mDelete = null;
  }
}
