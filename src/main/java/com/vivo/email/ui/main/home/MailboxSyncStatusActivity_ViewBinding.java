/*
 * Binds the single BbkMoveBoolButton of MailboxSyncStatusActivity and clears it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.BbkMoveBoolButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class MailboxSyncStatusActivity_ViewBinding implements Unbinder {
  private MailboxSyncStatusActivity target;

  public MailboxSyncStatusActivity_ViewBinding(MailboxSyncStatusActivity target, View source) {
    this.target = target;

    // Binding fails if bt_sync_mail is absent or is not a BbkMoveBoolButton.
    target.syncBt = Utils.findRequiredViewAsType(source, R.id.bt_sync_mail, "field 'syncBt'", BbkMoveBoolButton.class);
  }

  @Override
  public void unbind() {
    MailboxSyncStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncBt = null;
  }
}
