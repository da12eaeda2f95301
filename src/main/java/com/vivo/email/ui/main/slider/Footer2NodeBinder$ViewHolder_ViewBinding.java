/*
 * Finds the edit button in a Footer2NodeBinder row, stores it in the holder's bt_Edit field and
 * routes its clicks through a debouncing listener to the holder's onClick; unbind undoes both.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;

public class Footer2NodeBinder$ViewHolder_ViewBinding implements Unbinder {
  private Footer2NodeBinder.ViewHolder target;

  private View editView;

  public Footer2NodeBinder$ViewHolder_ViewBinding(final Footer2NodeBinder.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_Edit, "field 'bt_Edit' and method 'onClick'");
    target.bt_Edit = Utils.castView(view, R.id.bt_Edit, "field 'bt_Edit'", GlobalTextView.class);
    // The raw view is kept so that unbind can still remove the click listener after the holder's
    // field has been nulled.
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Footer2NodeBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_Edit = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
