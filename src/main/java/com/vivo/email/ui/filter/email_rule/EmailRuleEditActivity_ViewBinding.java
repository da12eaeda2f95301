/*
 * Connects the email-rule edit screen to its layout. The constructor fills nine view fields on the
 * target from source and installs debouncing listeners on two views, both routing clicks to the
 * target's onClick(View). One of those, the move-to row, has no field on the target, so this class
 * holds the only stored reference to it. unbind must run at most once; it nulls the fields and
 * then detaches both listeners through the views kept here.
 */
package com.vivo.email.ui.filter.email_rule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;
import com.vivo.email.view.MyScrollView;

public class EmailRuleEditActivity_ViewBinding implements Unbinder {
  private EmailRuleEditActivity target;

  private View addConditionView;

  /**
   * This is the only stored reference to the move-to row, and unbind needs it to detach that row's
   * listener.
   */
  private View moveToView;

  public EmailRuleEditActivity_ViewBinding(final EmailRuleEditActivity target, View source) {
    this.target = target;

    View view;
    target.conditionRecyclerView = Utils.findRequiredViewAsType(source, R.id.lvConditions, "field 'conditionRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.email_rule_add, "field 'addConditionText' and method 'onClick'");
    target.addConditionText = Utils.castView(view, R.id.email_rule_add, "field 'addConditionText'", GlobalTextView.class);
    addConditionView = view;
    // The debouncing listener may ignore a tap that follows an earlier one too closely, so onClick
    // should not rely on seeing every tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.applyToRecyclerView = Utils.findRequiredViewAsType(source, R.id.email_rule_apply_to, "field 'applyToRecyclerView'", RecyclerView.class);
    target.moveTo = Utils.findRequiredViewAsType(source, R.id.move_to, "field 'moveTo'", TextView.class);
    target.applyToView = Utils.findRequiredViewAsType(source, R.id.rl_email_rule_apply, "field 'applyToView'", RelativeLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
    target.applyTitleLabel = Utils.findRequiredViewAsType(source, R.id.apply_title_label, "field 'applyTitleLabel'", TextView.class);
    target.filterTitleLabel = Utils.findRequiredViewAsType(source, R.id.filter_title_label, "field 'filterTitleLabel'", TextView.class);
    target.ruleTitleLabel = Utils.findRequiredViewAsType(source, R.id.email_rule_apply_to_text, "field 'ruleTitleLabel'", TextView.class);
    // Looked up only for its click, with no cast and no target field, so a view of any type with
    // this id works.
    view = Utils.findRequiredView(source, R.id.linear_move_to, "method 'onClick'");
    moveToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmailRuleEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conditionRecyclerView = null;
    target.addConditionText = null;
    target.applyToRecyclerView = null;
    target.moveTo = null;
    target.applyToView = null;
    target.myScrollView = null;
    target.applyTitleLabel = null;
    target.filterTitleLabel = null;
    target.ruleTitleLabel = null;

    addConditionView.setOnClickListener(null);
    addConditionView = null;
    moveToView.setOnClickListener(null);
    moveToView = null;
  }
}
