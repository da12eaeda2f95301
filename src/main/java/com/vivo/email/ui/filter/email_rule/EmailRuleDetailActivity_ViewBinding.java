/*
 * Binds the email-rule detail screen. The constructor assigns five view fields on the target from
 * source by id, and gives the delete text a debouncing click listener that calls the target's
 * onClick(View). unbind may run only once; it nulls those fields and removes that listener.
 */
package com.vivo.email.ui.filter.email_rule;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;

public class EmailRuleDetailActivity_ViewBinding implements Unbinder {
  private EmailRuleDetailActivity target;

  /**
   * This is the same view as target.deleteText, kept here because unbind nulls the target's field
   * before it detaches the listener.
   */
  private View deleteView;

  public EmailRuleDetailActivity_ViewBinding(final EmailRuleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'recyclerView'", RecyclerView.class);
    target.operationTitleText = Utils.findRequiredViewAsType(source, R.id.tv_operation_title, "field 'operationTitleText'", TextView.class);
    target.operationText = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'operationText'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'deleteText' and method 'onClick'");
    target.deleteText = Utils.castView(view, R.id.tvDelete, "field 'deleteText'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
  }

  @Override
  public void unbind() {
    EmailRuleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.operationTitleText = null;
    target.operationText = null;
    target.deleteText = null;
    target.myScrollView = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
