/*
 * Binds a ConversationSearchFragment's search-filter tabs, indicator, bottom edit bar, option
 * menu, blur layer and content containers. It routes taps on two views to the fragment's
 * onEditClick. Both clickable views are kept in fields of this binder so unbind can detach their
 * listeners. search_field_container has no matching fragment field and serves only as a click
 * source. unbind clears the fields, then the listeners, and throws on a second call.
 */
package com.vivo.email.ui.conversation_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.blur.VivoBlurView;
import com.vivo.email.R;
import com.vivo.email.view.TabIndicator;

public class ConversationSearchFragment_ViewBinding implements Unbinder {
  private ConversationSearchFragment target;

  /**
   * Holds the view behind mBottomEdit so its listener can still be removed after the fragment's
   * field is nulled.
   */
  private View bottomEditView;

  /**
   * The only reference to the search field container, since the fragment never receives this view
   * as a field.
   */
  private View searchFieldContainer;

  /**
   * target is final because the anonymous listeners capture it and call onEditClick on it at click
   * time.
   */
  public ConversationSearchFragment_ViewBinding(final ConversationSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRootView'", LinearLayout.class);
    target.mSearchTypeAll = Utils.findRequiredViewAsType(source, R.id.search_from_all, "field 'mSearchTypeAll'", TextView.class);
    target.mSearchTypeSender = Utils.findRequiredViewAsType(source, R.id.search_from_sender, "field 'mSearchTypeSender'", TextView.class);
    target.mSearchTypeReceiver = Utils.findRequiredViewAsType(source, R.id.search_from_receiver, "field 'mSearchTypeReceiver'", TextView.class);
    target.mSearchTypeSubject = Utils.findRequiredViewAsType(source, R.id.search_from_subject, "field 'mSearchTypeSubject'", TextView.class);
    target.mTabindicator = Utils.findRequiredViewAsType(source, R.id.tabindcator, "field 'mTabindicator'", TabIndicator.class);
    // Looked up untyped first, with a description naming both the field and the method. It is then
    // cast separately, so the same View both fills mBottomEdit and carries the listener.
    view = Utils.findRequiredView(source, R.id.bottomEdit, "field 'mBottomEdit' and method 'onEditClick'");
    target.mBottomEdit = Utils.castView(view, R.id.bottomEdit, "field 'mBottomEdit'", RelativeLayout.class);
    bottomEditView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to doClick. Both
    // clickable views share onEditClick, which receives the tapped view as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick(v);
      }
    });
    target.tvConversationEdit = Utils.findRequiredViewAsType(source, R.id.tv_conversation_edit, "field 'tvConversationEdit'", TextView.class);
    target.mOptionMenu = Utils.findRequiredView(source, R.id.bottomOptionMenu, "field 'mOptionMenu'");
    target.vivoBlurView = Utils.findRequiredViewAsType(source, R.id.vivo_blur_view, "field 'vivoBlurView'", VivoBlurView.class);
    target.mLlsearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlsearch'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.rl_content_layout, "field 'mContentLayout'");
    // Bound only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.search_field_container, "method 'onEditClick'");
    searchFieldContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
    target.mSearchTypeAll = null;
    target.mSearchTypeSender = null;
    target.mSearchTypeReceiver = null;
    target.mSearchTypeSubject = null;
    target.mTabindicator = null;
    target.mBottomEdit = null;
    target.tvConversationEdit = null;
    target.mOptionMenu = null;
    target.vivoBlurView = null;
    target.mLlsearch = null;
    target.mContentLayout = null;

    // The listeners are removed last, after the fragment's fields are nulled. This drops the
    // views' link to the anonymous listeners and through them to the fragment. The binder's own
    // view references are then cleared as well.
    bottomEditView.setOnClickListener(null);
    bottomEditView = null;
    searchFieldContainer.setOnClickListener(null);
    searchFieldContainer = null;
  }
}
