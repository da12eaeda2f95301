/*
 * Looks up AccountActivity's views in the inflated layout, stores them in the activity's fields,
 * and wires eight clickable rows to the activity's handler methods. unbind undoes both steps. The
 * constructor needs a source tree that holds every listed id, because each lookup is required and
 * throws if its id is missing. Clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners after the activity's references are gone. The target field
 * doubles as the bound flag: it is non-null from construction until the first unbind.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  /**
   * Each view* field holds a clicked view so unbind can remove its listener. They are set in the
   * constructor and nulled in unbind.
   */
  private View viewSyncWindow;

  private View viewMailboxSetting;

  private View viewSign;

  private View viewFrequency;

  private View viewAvatar;

  private View viewServer;

  private View viewDelete;

  private View viewSenderName;

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or names a view of
    // another class. The message names the quoted field, so a layout change shows up at bind time
    // rather than as a later null.
    target.tv_senderName_tip = Utils.findRequiredViewAsType(source, R.id.tv_senderName_tip, "field 'tv_senderName_tip'", TextView.class);
    target.mIv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIv_avatar'", ImageView.class);
    target.mLl_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLl_loading'", LinearLayout.class);
    target.mEt_senderName = Utils.findRequiredViewAsType(source, R.id.et_senderName, "field 'mEt_senderName'", TextView.class);
    target.mTv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTv_sign'", TextView.class);
    target.mRl_signature = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'mRl_signature'", RelativeLayout.class);
    target.mEt_signature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mEt_signature'", EditText.class);
    target.mTv_frequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'mTv_frequency'", TextView.class);
    // When one id serves both a field and a click handler, the view is looked up once with a
    // description naming both. It is then cast separately, so a type mismatch reports only the
    // field.
    view = Utils.findRequiredView(source, R.id.rl_syncWindow, "field 'rl_syncWindow' and method 'onSyncWindow'");
    target.rl_syncWindow = Utils.castView(view, R.id.rl_syncWindow, "field 'rl_syncWindow'", RelativeLayout.class);
    viewSyncWindow = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-arms, so a fast
    // double tap calls onSyncWindow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSyncWindow(v);
      }
    });
    target.mTv_syncWindow = Utils.findRequiredViewAsType(source, R.id.tv_syncWindow, "field 'mTv_syncWindow'", TextView.class);
    // The two divider views are stored as plain View with no cast, so any view class with that id
    // is accepted.
    target.mRl_sign_divider = Utils.findRequiredView(source, R.id.rl_sign_divider, "field 'mRl_sign_divider'");
    target.mRl_syncWindow_divider = Utils.findRequiredView(source, R.id.rl_syncWindow_divider, "field 'mRl_syncWindow_divider'");
    view = Utils.findRequiredView(source, R.id.mailbox_setting, "field 'mMailBoxSetting' and method 'onSetMailbox'");
    target.mMailBoxSetting = Utils.castView(view, R.id.mailbox_setting, "field 'mMailBoxSetting'", RelativeLayout.class);
    viewMailboxSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetMailbox(v);
      }
    });
    target.mRlSyncCalendar = Utils.findRequiredViewAsType(source, R.id.rl_sync_calendar, "field 'mRlSyncCalendar'", RelativeLayout.class);
    target.mBtSyncCalendar = Utils.findRequiredViewAsType(source, R.id.bt_sync_calendar, "field 'mBtSyncCalendar'", BbkMoveBoolButton.class);
    target.mRlSyncContacts = Utils.findRequiredViewAsType(source, R.id.rl_sync_contacts, "field 'mRlSyncContacts'", RelativeLayout.class);
    target.mBtSyncContacts = Utils.findRequiredViewAsType(source, R.id.bt_sync_contacts, "field 'mBtSyncContacts'", BbkMoveBoolButton.class);
    // From here on, the rows have handlers but no field on the activity. The view* fields are
    // their only reference and are kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_sign, "method 'onSetSign'");
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetSign(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_frequency, "method 'onSetFrequency'");
    viewFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetFrequency(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onSetAvatar'");
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetAvatar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server, "method 'onOpenServer'");
    viewServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenServer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onExit'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tv_senderName, "method 'onSenderClick'");
    viewSenderName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSenderClick(v);
      }
    });
  }

  /**
   * target is cleared first, so a second unbind throws IllegalStateException. The local copy lets
   * the rest of the method still reach the activity.
   */
  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so they are not kept alive
    // through the activity.
    target.tv_senderName_tip = null;
    target.mIv_avatar = null;
    target.mLl_loading = null;
    target.mEt_senderName = null;
    target.mTv_sign = null;
    target.mRl_signature = null;
    target.mEt_signature = null;
    target.mTv_frequency = null;
    target.rl_syncWindow = null;
    target.mTv_syncWindow = null;
    target.mRl_sign_divider = null;
    target.mRl_syncWindow_divider = null;
    target.mMailBoxSetting = null;
    target.mRlSyncCalendar = null;
    target.mBtSyncCalendar = null;
    target.mRlSyncContacts = null;
    target.mBtSyncContacts = null;

    // Each listener is removed before its view reference is dropped. Every view field is
    // dereferenced here, so unbind relies on the constructor having finished.
    viewSyncWindow.setOnClickListener(null);
    viewSyncWindow = null;
    viewMailboxSetting.setOnClickListener(null);
    viewMailboxSetting = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewFrequency.setOnClickListener(null);
    viewFrequency = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewServer.setOnClickListener(null);
    viewServer = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSenderName.setOnClickListener(null);
    viewSenderName = null;
  }
}
