/*
 * Binds MailboxSyncSettingActivity's mailbox RecyclerView, list root, loading and empty layouts,
 * and nested scroll layout, then clears them on unbind. No listeners are set, so unbind only nulls
 * the five fields, and calling it twice throws IllegalStateException.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;

public class MailboxSyncSettingActivity_ViewBinding implements Unbinder {
  private MailboxSyncSettingActivity target;

  public MailboxSyncSettingActivity_ViewBinding(MailboxSyncSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given class.
    target.mMailBoxRecycleView = Utils.findRequiredViewAsType(source, R.id.mailbox_list, "field 'mMailBoxRecycleView'", RecyclerView.class);
    target.mListRoot = Utils.findRequiredViewAsType(source, R.id.list_root, "field 'mListRoot'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.mailbox_list_loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.mailbox_list_empty, "field 'emptyLayout'", RelativeLayout.class);
    target.myNestScroll = Utils.findRequiredViewAsType(source, R.id.myNestScroll, "field 'myNestScroll'", NestedScrollLayout.class);
  }

  @Override
  public void unbind() {
    MailboxSyncSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMailBoxRecycleView = null;
    target.mListRoot = null;
    target.loadingLayout = null;
    target.emptyLayout = null;
    target.myNestScroll = null;

  }
}
