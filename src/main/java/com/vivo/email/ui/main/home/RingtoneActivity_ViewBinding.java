/*
 * Binds RingtoneActivity's list view and clears it on unbind. Binding throws if list_view is
 * missing or not a ListView, and a second unbind throws IllegalStateException.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class RingtoneActivity_ViewBinding implements Unbinder {
  private RingtoneActivity target;

  public RingtoneActivity_ViewBinding(RingtoneActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RingtoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
