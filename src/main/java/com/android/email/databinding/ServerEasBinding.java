/*
 * Holds typed references to the views of the server_eas layout, so callers can reach its inputs,
 * dividers, tip texts and headings without looking each one up. Both inflate overloads end in
 * bind. Callers holding an already inflated root can call bind directly. bind resolves each child
 * id under the root in a fixed order and hands the results to the private constructor. If a
 * required view is absent, bind throws a NullPointerException naming that id, and no binding is
 * built. The root is a MyScrollView, exposed both through getRoot and as the scrollView field.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;

/**
 * Every field is final and set once by the private constructor, so a binding stays tied to the
 * view tree it was built from; inflating again yields a new instance.
 */
public final class ServerEasBinding implements ViewBinding {
  /**
   * Same object as scrollView; kept private and handed out through getRoot as ViewBinding
   * requires.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final VDivider accountDivider;

  /**
   * Found by R.id.eas_eye_button; like every field here it is non-null once the binding exists,
   * because bind throws first.
   */
  @NonNull
  public final ImageButton eyeButton;

  @NonNull
  public final LinearLayout easLayout;

  @NonNull
  public final VDivider passDivider;

  @NonNull
  public final VDivider portDivider;

  @NonNull
  public final VDivider serverDivider;

  @NonNull
  public final LinearLayout emailAddressLayout;

  @NonNull
  public final VEditText easAccountInput;

  @NonNull
  public final VEditText easDomainInput;

  @NonNull
  public final VEditText easPassInput;

  @NonNull
  public final VEditText easServerInput;

  @NonNull
  public final VEditText emailAddressInput;

  @NonNull
  public final LinearLayout passwordLayout;

  /**
   * Found by R.id.manual_eas_tv_subtitle.
   */
  @NonNull
  public final VListHeading subtitle;

  @NonNull
  public final VMoveBoolButton sslButton;

  /**
   * Not looked up by id: bind casts the root itself, so this field and getRoot return the same
   * view.
   */
  @NonNull
  public final MyScrollView scrollView;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView accountTipText;

  @NonNull
  public final TextView passTipText;

  @NonNull
  public final TextView portTipText;

  @NonNull
  public final TextView serverTipText;

  @NonNull
  public final TextView emailAddressTipText;

  @NonNull
  public final TextView outSslText;

  @NonNull
  public final TextView securityExTitle;

  @NonNull
  public final TextView securityExType;

  /**
   * Private, so bind is the only way to build an instance; it checks nothing and relies on bind
   * having rejected nulls. Several parameters share a type (four VDividers, five VEditTexts, eight
   * TextViews), so swapping two arguments still compiles but binds the wrong views.
   */
  private ServerEasBinding(@NonNull MyScrollView rootView, @NonNull VDivider accountDivider,
      @NonNull ImageButton eyeButton, @NonNull LinearLayout easLayout,
      @NonNull VDivider passDivider, @NonNull VDivider portDivider,
      @NonNull VDivider serverDivider, @NonNull LinearLayout emailAddressLayout,
      @NonNull VEditText easAccountInput, @NonNull VEditText easDomainInput,
      @NonNull VEditText easPassInput, @NonNull VEditText easServerInput,
      @NonNull VEditText emailAddressInput, @NonNull LinearLayout passwordLayout,
      @NonNull VListHeading subtitle, @NonNull VMoveBoolButton sslButton,
      @NonNull MyScrollView scrollView, @NonNull View spaceView, @NonNull TextView accountTipText,
      @NonNull TextView passTipText, @NonNull TextView portTipText,
      @NonNull TextView serverTipText, @NonNull TextView emailAddressTipText,
      @NonNull TextView outSslText, @NonNull TextView securityExTitle,
      @NonNull TextView securityExType) {
    this.rootView = rootView;
    this.accountDivider = accountDivider;
    this.eyeButton = eyeButton;
    this.easLayout = easLayout;
    this.passDivider = passDivider;
    this.portDivider = portDivider;
    this.serverDivider = serverDivider;
    this.emailAddressLayout = emailAddressLayout;
    this.easAccountInput = easAccountInput;
    this.easDomainInput = easDomainInput;
    this.easPassInput = easPassInput;
    this.easServerInput = easServerInput;
    this.emailAddressInput = emailAddressInput;
    this.passwordLayout = passwordLayout;
    this.subtitle = subtitle;
    this.sslButton = sslButton;
    this.scrollView = scrollView;
    this.spaceView = spaceView;
    this.accountTipText = accountTipText;
    this.passTipText = passTipText;
    this.portTipText = portTipText;
    this.serverTipText = serverTipText;
    this.emailAddressTipText = emailAddressTipText;
    this.outSslText = outSslText;
    this.securityExTitle = securityExTitle;
    this.securityExType = securityExType;
  }

  /**
   * Returns the MyScrollView root, the same instance as scrollView.
   */
  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the root receives no parent-derived layout params and stays detached for the
   * caller to place.
   */
  @NonNull
  public static ServerEasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ServerEasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root; with true the inflater would
    // return parent instead, and the MyScrollView cast in bind would fail.
    View root = inflater.inflate(R.layout.server_eas, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root, not parent, as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected ids, including one inflated elsewhere;
   * rootView itself must be a MyScrollView or the cast throws ClassCastException.
   */
  @NonNull
  public static ServerEasBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block, and the only way through it is the return, so
    // the code after it runs solely on failure. Example: if eas_account_divider is found but
    // eas_eye_button is not, id holds R.id.eas_eye_button when the break lands, and that name goes
    // into the message.
    missingId: {
      id = R.id.eas_account_divider;
      // findChildViewById searches below rootView and yields null for an absent id rather than
      // throwing; a view of the wrong class under a matching id would instead throw
      // ClassCastException at this assignment.
      VDivider accountDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider == null) {
        break missingId;
      }

      id = R.id.eas_eye_button;
      ImageButton eyeButton = ViewBindings.findChildViewById(rootView, id);
      if (eyeButton == null) {
        break missingId;
      }

      id = R.id.eas_layout;
      LinearLayout easLayout = ViewBindings.findChildViewById(rootView, id);
      if (easLayout == null) {
        break missingId;
      }

      id = R.id.eas_pass_divider;
      VDivider passDivider = ViewBindings.findChildViewById(rootView, id);
      if (passDivider == null) {
        break missingId;
      }

      id = R.id.eas_port_divider;
      VDivider portDivider = ViewBindings.findChildViewById(rootView, id);
      if (portDivider == null) {
        break missingId;
      }

      id = R.id.eas_server_divider;
      VDivider serverDivider = ViewBindings.findChildViewById(rootView, id);
      if (serverDivider == null) {
        break missingId;
      }

      id = R.id.email_address_layout;
      LinearLayout emailAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressLayout == null) {
        break missingId;
      }

      id = R.id.et_eas_account;
      VEditText easAccountInput = ViewBindings.findChildViewById(rootView, id);
      if (easAccountInput == null) {
        break missingId;
      }

      id = R.id.et_eas_domain;
      VEditText easDomainInput = ViewBindings.findChildViewById(rootView, id);
      if (easDomainInput == null) {
        break missingId;
      }

      id = R.id.et_eas_pass;
      VEditText easPassInput = ViewBindings.findChildViewById(rootView, id);
      if (easPassInput == null) {
        break missingId;
      }

      id = R.id.et_eas_server;
      VEditText easServerInput = ViewBindings.findChildViewById(rootView, id);
      if (easServerInput == null) {
        break missingId;
      }

      id = R.id.et_email_address;
      VEditText emailAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInput == null) {
        break missingId;
      }

      id = R.id.ll_eas_password;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.manual_eas_tv_subtitle;
      VListHeading subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.mb_eas_ssl;
      VMoveBoolButton sslButton = ViewBindings.findChildViewById(rootView, id);
      if (sslButton == null) {
        break missingId;
      }

      // The root is cast in place rather than searched for.
      MyScrollView scrollView = (MyScrollView) rootView;

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_eas_account_tip;
      TextView accountTipText = ViewBindings.findChildViewById(rootView, id);
      if (accountTipText == null) {
        break missingId;
      }

      id = R.id.tv_eas_pass_tip;
      TextView passTipText = ViewBindings.findChildViewById(rootView, id);
      if (passTipText == null) {
        break missingId;
      }

      id = R.id.tv_eas_port_tip;
      TextView portTipText = ViewBindings.findChildViewById(rootView, id);
      if (portTipText == null) {
        break missingId;
      }

      id = R.id.tv_eas_server_tip;
      TextView serverTipText = ViewBindings.findChildViewById(rootView, id);
      if (serverTipText == null) {
        break missingId;
      }

      id = R.id.tv_email_address_tip;
      TextView emailAddressTipText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTipText == null) {
        break missingId;
      }

      id = R.id.tv_out_ssl;
      TextView outSslText = ViewBindings.findChildViewById(rootView, id);
      if (outSslText == null) {
        break missingId;
      }

      id = R.id.tv_security_ex_title;
      TextView securityExTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityExTitle == null) {
        break missingId;
      }

      id = R.id.tv_security_ex_type;
      TextView securityExType = ViewBindings.findChildViewById(rootView, id);
      if (securityExType == null) {
        break missingId;
      }

      // rootView is passed again as the first argument, which is why the rootView and scrollView
      // fields hold one object; argument order must follow the constructor parameters exactly.
      return new ServerEasBinding((MyScrollView) rootView, accountDivider, eyeButton, easLayout,
          passDivider, portDivider, serverDivider, emailAddressLayout, easAccountInput,
          easDomainInput, easPassInput, easServerInput, emailAddressInput, passwordLayout, subtitle,
          sslButton, scrollView, spaceView, accountTipText, passTipText, portTipText, serverTipText,
          emailAddressTipText, outSslText, securityExTitle, securityExType);
    }
    // getResourceName returns the full package:type/entry name of the last id tried, which is the
    // one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so callers that want to handle a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
