/*
 * Binds WebLoginActivity's annotated view fields from a root view and routes clicks on the title
 * button and the reset-auth button to its onClick. The constructor fills the fields and listeners;
 * unbind nulls them and removes both listeners, and works only once, since a second call finds
 * target null and throws IllegalStateException.
 */
package com.vivo.email.ui.login.assist.email163;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class WebLoginActivity_ViewBinding implements Unbinder {
  private WebLoginActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners; the reset-auth button has no
   * field on the activity.
   */
  private View titleButtonView;
  private View resetAuthButtonView;

  public WebLoginActivity_ViewBinding(WebLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the string names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.web_login_title, "field 'titleLayout'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_login_view, "field 'webView'", WebView.class);
    target.secondAuthLayout = Utils.findRequiredView(source, R.id.web_login_second_auth_layout, "field 'secondAuthLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.web_login_title_button, "field 'titleButton' and method 'onClick'");
    target.titleButton = Utils.castView(view, R.id.web_login_title_button, "field 'titleButton'", Button.class);
    titleButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleInput = Utils.findRequiredViewAsType(source, R.id.web_login_title_edit, "field 'titleInput'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.web_login_notify, "field 'titleText'", TextView.class);
    target.resetAuthLayout = Utils.findRequiredView(source, R.id.web_login_reset_auth_layout, "field 'resetAuthLayout'");
    view = Utils.findRequiredView(source, R.id.web_login_reset_auth_button, "method 'onClick'");
    resetAuthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.webView = null;
    target.secondAuthLayout = null;
    target.titleButton = null;
    target.titleInput = null;
    target.titleText = null;
    target.resetAuthLayout = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    titleButtonView.setOnClickListener(null);
    titleButtonView = null;
    resetAuthButtonView.setOnClickListener(null);
    resetAuthButtonView = null;
  }
}
