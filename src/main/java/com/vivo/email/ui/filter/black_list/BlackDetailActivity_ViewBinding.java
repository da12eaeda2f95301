/*
 * Connects a black-list detail screen to its layout. The constructor looks up five views inside
 * source by id and stores them in the target's fields. Three of those views get a debouncing click
 * listener that forwards every click to the target's single onClick(View). Those three clickable
 * views are also kept here so that unbind can detach their listeners. unbind may be called at most
 * once after construction, and it clears everything the constructor set.
 */
package com.vivo.email.ui.filter.black_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.ContactButtonView;
import com.vivo.email.view.GlobalTextView;

public class BlackDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value is what marks the bindings as cleared, so a second unbind
   * throws.
   */
  private BlackDetailActivity target;

  /**
   * Kept solely so unbind can remove this view's listener after the target's fields are nulled;
   * the two view fields below serve the same purpose.
   */
  private View addressView;

  private View contactButtonView;

  private View deleteButtonView;

  public BlackDetailActivity_ViewBinding(final BlackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.black_detail_avatar, "field 'avatar'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.black_detail_name, "field 'nameTextView'", TextView.class);
    // The required lookup throws if the id is missing, and the cast throws if the view is of
    // another type, so the layout must contain every one of these views.
    view = Utils.findRequiredView(source, R.id.black_detail_address, "field 'addressTextView' and method 'onClick'");
    target.addressTextView = Utils.castView(view, R.id.black_detail_address, "field 'addressTextView'", GlobalTextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Every listener calls the same target.onClick with the clicked view, so that method has to
    // tell address, contact and delete apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.black_detail_contact_button, "field 'contactButton' and method 'onClick'");
    target.contactButton = Utils.castView(view, R.id.black_detail_contact_button, "field 'contactButton'", ContactButtonView.class);
    contactButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_detail_delete_button, "field 'deleteButton' and method 'onClick'");
    target.deleteButton = Utils.castView(view, R.id.black_detail_delete_button, "field 'deleteButton'", ContactButtonView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BlackDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.contactButton = null;
    target.deleteButton = null;

    addressView.setOnClickListener(null);
    addressView = null;
    contactButtonView.setOnClickListener(null);
    contactButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
