/*
 * Binds ProfileActivity's avatar image, seven EditText fields and scroll view, and routes avatar
 * taps to onGetAvatar. unbind clears the fields and detaches that listener. The avatar view is
 * also held in viewAvatar, so its listener can still be removed after the activity's field is
 * nulled.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View viewAvatar;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks the class,
    // naming only the field on a mismatch.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIv_avatar' and method 'onGetAvatar'");
    target.mIv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'mIv_avatar'", ImageView.class);
    viewAvatar = view;
    // Debounced, so rapid repeat taps call onGetAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetAvatar(v);
      }
    });
    target.mEt_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEt_name'", EditText.class);
    target.mEt_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEt_email'", EditText.class);
    target.mEt_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEt_company'", EditText.class);
    target.mEt_job = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'mEt_job'", EditText.class);
    target.mEt_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEt_phone'", EditText.class);
    target.mEt_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'mEt_addr'", EditText.class);
    target.mEt_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEt_note'", EditText.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_avatar = null;
    target.mEt_name = null;
    target.mEt_email = null;
    target.mEt_company = null;
    target.mEt_job = null;
    target.mEt_phone = null;
    target.mEt_addr = null;
    target.mEt_note = null;
    target.myScrollView = null;

    // Runs after the activity's fields are nulled and relies on this object's own reference to the
    // avatar view.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
  }
}
