/*
 * Binds the email-rule list screen's list, empty-state view and nested scroll layout from source
 * into the target, without listeners. unbind nulls them once.
 */
package com.vivo.email.ui.filter.email_rule;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;

public class EmailRuleListActivity_ViewBinding implements Unbinder {
  private EmailRuleListActivity target;

  public EmailRuleListActivity_ViewBinding(EmailRuleListActivity target, View source) {
    this.target = target;

    target.emailRuleList = Utils.findRequiredViewAsType(source, R.id.email_rule_list, "field 'emailRuleList'", RecyclerView.class);
    // Bound as a plain View, so the empty-state id may belong to a view of any type.
    target.emailRuleListEmpty = Utils.findRequiredView(source, R.id.email_rule_list_empty, "field 'emailRuleListEmpty'");
    target.myNestScroll = Utils.findRequiredViewAsType(source, R.id.myNestScroll, "field 'myNestScroll'", NestedScrollLayout.class);
  }

  @Override
  public void unbind() {
    EmailRuleListActivity target = this.target;
    // A second unbind finds target null here and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailRuleList = null;
    target.emailRuleListEmpty = null;
    target.myNestScroll = null;
  }
}
