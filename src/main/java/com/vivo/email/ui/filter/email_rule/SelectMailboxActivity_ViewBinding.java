/*
 * Binds the mailbox selection screen's list and nested scroll layout from source into the target,
 * and clears both in unbind; no click listeners are involved.
 */
package com.vivo.email.ui.filter.email_rule;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;

public class SelectMailboxActivity_ViewBinding implements Unbinder {
  private SelectMailboxActivity target;

  public SelectMailboxActivity_ViewBinding(SelectMailboxActivity target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of the wrong type throws, leaving the
    // constructor unfinished.
    target.selectMailboxList = Utils.findRequiredViewAsType(source, R.id.select_mailbox_list, "field 'selectMailboxList'", RecyclerView.class);
    target.myNestScroll = Utils.findRequiredViewAsType(source, R.id.myNestScroll, "field 'myNestScroll'", NestedScrollLayout.class);
  }

  @Override
  public void unbind() {
    SelectMailboxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectMailboxList = null;
    target.myNestScroll = null;
  }
}
