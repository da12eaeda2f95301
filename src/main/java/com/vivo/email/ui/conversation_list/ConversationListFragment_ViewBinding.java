/*
 * Looks up five views of a ConversationListFragment's layout and assigns them to its fields: the
 * refreshable mail list, app-bar search area, search view, coordinator layout and divider. unbind
 * releases them again. It must follow the constructor and may run only once.
 */
package com.vivo.email.ui.conversation_list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.vivo.common.animation.SearchView;
import com.vivo.email.R;
import com.vivo.email.widget.NoScrollCoordinatorLayout;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerView;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
    this.target = target;

    target.rvMail = Utils.findRequiredViewAsType(source, R.id.rvMail, "field 'rvMail'", SuperRefreshRecyclerView.class);
    target.appbarSearchLayout = Utils.findRequiredViewAsType(source, R.id.appbar_search_layout, "field 'appbarSearchLayout'", AppBarLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_fixed_view, "field 'mSearchView'", SearchView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.v_coordinatorLayout, "field 'mCoordinatorLayout'", NoScrollCoordinatorLayout.class);
    // The divider is bound untyped, so any View with the list_divider id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.list_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ConversationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind throw.
    this.target = null;

    target.rvMail = null;
    target.appbarSearchLayout = null;
    target.mSearchView = null;
    target.mCoordinatorLayout = null;
    target.divider = null;
  }
}
