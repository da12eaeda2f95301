package com.vivo.email.ui.filter.black_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.animationhelper.view.NestedScrollLayout;
import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;

public class BlackListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a second unbind finds it null and
   * throws.
   */
  private BlackListActivity target;

  /**
   * The add and delete views are kept here only so unbind can still reach them to drop their
   * listeners after the target's fields are nulled.
   */
  private View addView;

  private View deleteView;

  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;
    target.blackRecyclerView = Utils.findRequiredViewAsType(source, R.id.black_list_view, "field 'blackRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.black_list_add, "field 'addButton' and method 'onClick'");
    target.addButton = Utils.castView(view, R.id.black_list_add, "field 'addButton'", GlobalTextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list_delete, "field 'deleteButton' and method 'onClick'");
    target.deleteButton = Utils.castView(view, R.id.black_list_delete, "field 'deleteButton'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These layout, text and scroll views are bound without listeners, so unbind only needs to
    // null their fields.
    target.deleteButtonLayout = Utils.findRequiredViewAsType(source, R.id.black_list_delete_layout, "field 'deleteButtonLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.black_list_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.notifyText = Utils.findRequiredViewAsType(source, R.id.black_list_notify, "field 'notifyText'", TextView.class);
    target.mAddll = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mAddll'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type may carry this id.
    target.mDivider = Utils.findRequiredView(source, R.id.black_divider, "field 'mDivider'");
    target.myNestScroll = Utils.findRequiredViewAsType(source, R.id.myNestScroll, "field 'myNestScroll'", NestedScrollLayout.class);
  }

  @Override
  public void unbind() {
    BlackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blackRecyclerView = null;
    target.addButton = null;
    target.deleteButton = null;
    target.deleteButtonLayout = null;
    target.bottomLayout = null;
    target.notifyText = null;
    target.mAddll = null;
    target.mDivider = null;
    target.myNestScroll = null;

    // Each anonymous listener captures the target, so clearing the listeners removes that
    // reference from the views.
    addView.setOnClickListener(null);
    addView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
