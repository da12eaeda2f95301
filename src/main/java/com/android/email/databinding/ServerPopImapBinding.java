/*
 * Holds typed references to the views of the server_pop_imap layout. The layout pairs one group of
 * account, password, port and server inputs, each with its divider and tip text, with a matching
 * out-prefixed group, plus an email address entry and security title and type labels for each
 * group. Both inflate overloads end in bind, which resolves each child id under the root in a
 * fixed order and passes the results to the private constructor. A missing view stops the search
 * and raises a NullPointerException naming its resource, so no partial binding is ever returned.
 * The root is a MyScrollView, reachable through getRoot and the scrollView field.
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
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.email.view.MyScrollView;

/**
 * All fields are final and assigned once by the private constructor, so an instance always refers
 * to the single view tree bind was given; inflating the layout again produces a separate binding.
 */
public final class ServerPopImapBinding implements ViewBinding {
  /**
   * Same object as scrollView; private and exposed only through getRoot for the ViewBinding
   * contract.
   */
  @NonNull
  private final MyScrollView rootView;

  /**
   * Found by R.id.account_divider; this divider and passDivider, portDivider and serverDivider
   * carry no prefix, while their counterparts in the other group are the out-prefixed dividers.
   */
  @NonNull
  public final VDivider accountDivider;

  @NonNull
  public final LinearLayout emailAddressLayout;

  @NonNull
  public final VEditText emailAddressInput;

  @NonNull
  public final VEditText inAccountInput;

  @NonNull
  public final VEditText inPassInput;

  @NonNull
  public final VEditText inPortInput;

  @NonNull
  public final VEditText inServerInput;

  @NonNull
  public final VEditText outAccountInput;

  @NonNull
  public final VEditText outPassInput;

  @NonNull
  public final VEditText outPortInput;

  @NonNull
  public final VEditText outServerInput;

  /**
   * Found by R.id.in_eye_button; like every field here it is non-null once the binding exists,
   * because bind throws before constructing otherwise.
   */
  @NonNull
  public final ImageButton inEyeButton;

  /**
   * Found by R.id.ll_pop_imap_in_password; outPasswordLayout comes from the matching
   * ll_pop_imap_out_password id.
   */
  @NonNull
  public final LinearLayout inPasswordLayout;

  @NonNull
  public final LinearLayout outPasswordLayout;

  @NonNull
  public final LinearLayout manualLayout;

  /**
   * Found by R.id.manual_out_Layout.
   */
  @NonNull
  public final LinearLayout manualOutLayout;

  /**
   * Found by R.id.manual_tv_subtitle.
   */
  @NonNull
  public final VListHeading manualSubtitle;

  /**
   * Not resolved by id: bind casts the root itself, so this field and getRoot return the same
   * view.
   */
  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final VDivider outAccountDivider;

  @NonNull
  public final ImageButton outEyeButton;

  @NonNull
  public final VDivider outPassDivider;

  @NonNull
  public final VDivider outPortDivider;

  @NonNull
  public final VDivider outServerDivider;

  /**
   * Found by R.id.partition_divider; it belongs to neither per-field group.
   */
  @NonNull
  public final VDivider partitionDivider;

  @NonNull
  public final VDivider passDivider;

  @NonNull
  public final VDivider portDivider;

  @NonNull
  public final VDivider serverDivider;

  /**
   * Found by R.id.server_out_manual_tv_subtitle.
   */
  @NonNull
  public final VListHeading serverOutManualSubtitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView emailAddressTipText;

  /**
   * Found by R.id.tv_home_setting but typed as plain View, unlike the other tv_ ids bound here as
   * TextView, so text methods need a cast.
   */
  @NonNull
  public final View homeSettingView;

  @NonNull
  public final TextView inAccountTipText;

  @NonNull
  public final TextView inPassTipText;

  @NonNull
  public final TextView inPortTipText;

  @NonNull
  public final TextView inServerTipText;

  @NonNull
  public final TextView outAccountTipText;

  @NonNull
  public final TextView outPassTipText;

  @NonNull
  public final TextView outPortTipText;

  @NonNull
  public final TextView outServerTipText;

  /**
   * Found by R.id.tv_security_in_title; the type, out title and out type labels follow the same
   * tv_security_ naming.
   */
  @NonNull
  public final TextView securityInTitle;

  @NonNull
  public final TextView securityInType;

  @NonNull
  public final TextView securityOutTitle;

  @NonNull
  public final TextView securityOutType;

  /**
   * Private, so bind is the only way to obtain an instance; it stores arguments as given and
   * relies on bind for non-null values. Many parameters share a type (nine VDividers, nine
   * VEditTexts, thirteen TextViews, five LinearLayouts), so swapping two arguments of one type
   * compiles but binds the wrong view without any error.
   */
  private ServerPopImapBinding(@NonNull MyScrollView rootView, @NonNull VDivider accountDivider,
      @NonNull LinearLayout emailAddressLayout, @NonNull VEditText emailAddressInput,
      @NonNull VEditText inAccountInput, @NonNull VEditText inPassInput,
      @NonNull VEditText inPortInput, @NonNull VEditText inServerInput,
      @NonNull VEditText outAccountInput, @NonNull VEditText outPassInput,
      @NonNull VEditText outPortInput, @NonNull VEditText outServerInput,
      @NonNull ImageButton inEyeButton, @NonNull LinearLayout inPasswordLayout,
      @NonNull LinearLayout outPasswordLayout, @NonNull LinearLayout manualLayout,
      @NonNull LinearLayout manualOutLayout, @NonNull VListHeading manualSubtitle,
      @NonNull MyScrollView scrollView, @NonNull VDivider outAccountDivider,
      @NonNull ImageButton outEyeButton, @NonNull VDivider outPassDivider,
      @NonNull VDivider outPortDivider, @NonNull VDivider outServerDivider,
      @NonNull VDivider partitionDivider, @NonNull VDivider passDivider,
      @NonNull VDivider portDivider, @NonNull VDivider serverDivider,
      @NonNull VListHeading serverOutManualSubtitle, @NonNull View spaceView,
      @NonNull TextView emailAddressTipText, @NonNull View homeSettingView,
      @NonNull TextView inAccountTipText, @NonNull TextView inPassTipText,
      @NonNull TextView inPortTipText, @NonNull TextView inServerTipText,
      @NonNull TextView outAccountTipText, @NonNull TextView outPassTipText,
      @NonNull TextView outPortTipText, @NonNull TextView outServerTipText,
      @NonNull TextView securityInTitle, @NonNull TextView securityInType,
      @NonNull TextView securityOutTitle, @NonNull TextView securityOutType) {
    this.rootView = rootView;
    this.accountDivider = accountDivider;
    this.emailAddressLayout = emailAddressLayout;
    this.emailAddressInput = emailAddressInput;
    this.inAccountInput = inAccountInput;
    this.inPassInput = inPassInput;
    this.inPortInput = inPortInput;
    this.inServerInput = inServerInput;
    this.outAccountInput = outAccountInput;
    this.outPassInput = outPassInput;
    this.outPortInput = outPortInput;
    this.outServerInput = outServerInput;
    this.inEyeButton = inEyeButton;
    this.inPasswordLayout = inPasswordLayout;
    this.outPasswordLayout = outPasswordLayout;
    this.manualLayout = manualLayout;
    this.manualOutLayout = manualOutLayout;
    this.manualSubtitle = manualSubtitle;
    this.scrollView = scrollView;
    this.outAccountDivider = outAccountDivider;
    this.outEyeButton = outEyeButton;
    this.outPassDivider = outPassDivider;
    this.outPortDivider = outPortDivider;
    this.outServerDivider = outServerDivider;
    this.partitionDivider = partitionDivider;
    this.passDivider = passDivider;
    this.portDivider = portDivider;
    this.serverDivider = serverDivider;
    this.serverOutManualSubtitle = serverOutManualSubtitle;
    this.spaceView = spaceView;
    this.emailAddressTipText = emailAddressTipText;
    this.homeSettingView = homeSettingView;
    this.inAccountTipText = inAccountTipText;
    this.inPassTipText = inPassTipText;
    this.inPortTipText = inPortTipText;
    this.inServerTipText = inServerTipText;
    this.outAccountTipText = outAccountTipText;
    this.outPassTipText = outPassTipText;
    this.outPortTipText = outPortTipText;
    this.outServerTipText = outServerTipText;
    this.securityInTitle = securityInTitle;
    this.securityInType = securityInType;
    this.securityOutTitle = securityOutTitle;
    this.securityOutType = securityOutType;
  }

  /**
   * Returns the MyScrollView root, the same instance held in scrollView.
   */
  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no parent-derived layout params and remains detached for the
   * caller to place.
   */
  @NonNull
  public static ServerPopImapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is then called on it.
   */
  @NonNull
  public static ServerPopImapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; with true the inflater would
    // return parent, and the MyScrollView cast in bind would throw.
    View root = inflater.inflate(com.vivo.email.R.layout.server_pop_imap, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root as the view passed on to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, including one inflated elsewhere; rootView
   * itself must be a MyScrollView or the casts throw ClassCastException. Lookups run in a fixed
   * order, and only the first missing id is reported.
   */
  @NonNull
  public static ServerPopImapBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    // Every failed lookup breaks out of this block, and the only way through it is the return, so
    // the code after it runs only on failure. Example: if et_in_port is missing, the search stops
    // there with id holding R.id.et_in_port, and et_in_server and every later id are never
    // checked.
    missingId: {
      id = com.vivo.email.R.id.account_divider;
      // findChildViewById searches below rootView and returns null for an absent id instead of
      // throwing; if a view of another class sits under a matching id, the assignment throws
      // ClassCastException rather than reaching the missing-id report.
      VDivider accountDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.email_address_layout;
      LinearLayout emailAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressLayout == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_email_address;
      VEditText emailAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_in_account;
      VEditText inAccountInput = ViewBindings.findChildViewById(rootView, id);
      if (inAccountInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_in_pass;
      VEditText inPassInput = ViewBindings.findChildViewById(rootView, id);
      if (inPassInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_in_port;
      VEditText inPortInput = ViewBindings.findChildViewById(rootView, id);
      if (inPortInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_in_server;
      VEditText inServerInput = ViewBindings.findChildViewById(rootView, id);
      if (inServerInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_out_account;
      VEditText outAccountInput = ViewBindings.findChildViewById(rootView, id);
      if (outAccountInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_out_pass;
      VEditText outPassInput = ViewBindings.findChildViewById(rootView, id);
      if (outPassInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_out_port;
      VEditText outPortInput = ViewBindings.findChildViewById(rootView, id);
      if (outPortInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.et_out_server;
      VEditText outServerInput = ViewBindings.findChildViewById(rootView, id);
      if (outServerInput == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.in_eye_button;
      ImageButton inEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (inEyeButton == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.ll_pop_imap_in_password;
      LinearLayout inPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inPasswordLayout == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.ll_pop_imap_out_password;
      LinearLayout outPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (outPasswordLayout == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.manual_layout;
      LinearLayout manualLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLayout == null) {
        break missingId;
      }

      // The R field name tracks the layout's id, capital L included, so renaming the id in the
      // layout breaks this reference at build time.
      id = com.vivo.email.R.id.manual_out_Layout;
      LinearLayout manualOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualOutLayout == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.manual_tv_subtitle;
      VListHeading manualSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (manualSubtitle == null) {
        break missingId;
      }

      // The root is cast in place, not searched for.
      MyScrollView scrollView = (MyScrollView) rootView;

      id = com.vivo.email.R.id.outAccount_divider;
      VDivider outAccountDivider = ViewBindings.findChildViewById(rootView, id);
      if (outAccountDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.out_eye_button;
      ImageButton outEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (outEyeButton == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.outPass_divider;
      VDivider outPassDivider = ViewBindings.findChildViewById(rootView, id);
      if (outPassDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.outPort_divider;
      VDivider outPortDivider = ViewBindings.findChildViewById(rootView, id);
      if (outPortDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.outServer_divider;
      VDivider outServerDivider = ViewBindings.findChildViewById(rootView, id);
      if (outServerDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.partition_divider;
      VDivider partitionDivider = ViewBindings.findChildViewById(rootView, id);
      if (partitionDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.pass_divider;
      VDivider passDivider = ViewBindings.findChildViewById(rootView, id);
      if (passDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.port_divider;
      VDivider portDivider = ViewBindings.findChildViewById(rootView, id);
      if (portDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.server_divider;
      VDivider serverDivider = ViewBindings.findChildViewById(rootView, id);
      if (serverDivider == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.server_out_manual_tv_subtitle;
      VListHeading serverOutManualSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (serverOutManualSubtitle == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_email_address_tip;
      TextView emailAddressTipText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_home_setting;
      // Held as plain View, so any view class under this id satisfies the lookup without a
      // ClassCastException.
      View homeSettingView = ViewBindings.findChildViewById(rootView, id);
      if (homeSettingView == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_in_account_tip;
      TextView inAccountTipText = ViewBindings.findChildViewById(rootView, id);
      if (inAccountTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_in_pass_tip;
      TextView inPassTipText = ViewBindings.findChildViewById(rootView, id);
      if (inPassTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_in_port_tip;
      TextView inPortTipText = ViewBindings.findChildViewById(rootView, id);
      if (inPortTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_in_server_tip;
      TextView inServerTipText = ViewBindings.findChildViewById(rootView, id);
      if (inServerTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_out_account_tip;
      TextView outAccountTipText = ViewBindings.findChildViewById(rootView, id);
      if (outAccountTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_out_pass_tip;
      TextView outPassTipText = ViewBindings.findChildViewById(rootView, id);
      if (outPassTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_out_port_tip;
      TextView outPortTipText = ViewBindings.findChildViewById(rootView, id);
      if (outPortTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_out_server_tip;
      TextView outServerTipText = ViewBindings.findChildViewById(rootView, id);
      if (outServerTipText == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_security_in_title;
      TextView securityInTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityInTitle == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_security_in_type;
      TextView securityInType = ViewBindings.findChildViewById(rootView, id);
      if (securityInType == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_security_out_title;
      TextView securityOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityOutTitle == null) {
        break missingId;
      }

      id = com.vivo.email.R.id.tv_security_out_type;
      TextView securityOutType = ViewBindings.findChildViewById(rootView, id);
      if (securityOutType == null) {
        break missingId;
      }

      // rootView is passed again as the first argument, so the rootView and scrollView fields
      // refer to one object; argument order must match the constructor parameters one for one.
      return new ServerPopImapBinding((MyScrollView) rootView, accountDivider, emailAddressLayout,
          emailAddressInput, inAccountInput, inPassInput, inPortInput, inServerInput,
          outAccountInput, outPassInput, outPortInput, outServerInput, inEyeButton,
          inPasswordLayout, outPasswordLayout, manualLayout, manualOutLayout, manualSubtitle,
          scrollView, outAccountDivider, outEyeButton, outPassDivider, outPortDivider,
          outServerDivider, partitionDivider, passDivider, portDivider, serverDivider,
          serverOutManualSubtitle, spaceView, emailAddressTipText, homeSettingView,
          inAccountTipText, inPassTipText, inPortTipText, inServerTipText, outAccountTipText,
          outPassTipText, outPortTipText, outServerTipText, securityInTitle, securityInType,
          securityOutTitle, securityOutType);
    }
    // getResourceName yields the full package:type/entry name of the last id tried, which is the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so callers handling a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
