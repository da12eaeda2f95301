/*
 * Binds the black-list add screen's list, empty-state text and nested scroll layout from source
 * into the target's fields, with no click handling, and clears them again in unbind.
 */
package com.vivo.email.ui.filter.black_list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;

public class BlackListAddActivity_ViewBinding implements Unbinder {
  private BlackListAddActivity target;

  public BlackListAddActivity_ViewBinding(BlackListAddActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.black_list_add_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.black_list_empty_text, "field 'emptyView'", TextView.class);
    target.myNestScroll = Utils.findRequiredViewAsType(source, R.id.myNestScroll, "field 'myNestScroll'", NestedScrollLayout.class);
  }

  @Override
  public void unbind() {
    BlackListAddActivity target = this.target;
    // The local copy lets the field be cleared first, so a repeated unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.myNestScroll = null;
  }
}
