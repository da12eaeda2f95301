/*
 * Binds the server settings screen, whose root is a RelativeLayout, to typed fields. Two included
 * server sections and the bottom bar each get their own binding. inflate inflates the layout and
 * passes its root to bind. bind checks ids in order and throws a NullPointerException naming the
 * first one missing.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class FragmentHomeAccountServerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Both server sections are always bound, whichever one the screen shows; a layout lacking either
   * id fails in bind.
   */
  public final ServerEasBinding easServer;

  public final ServerPopImapBinding popImapServer;

  // The root view itself, exposed under its own id
  public final RelativeLayout rootLayout;

  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  private FragmentHomeAccountServerBinding(RelativeLayout rootView,
      ServerEasBinding easServer, ServerPopImapBinding popImapServer,
      RelativeLayout rootLayout, SpaceNavigationLayoutBinding spaceBottomMenuBar) {
    this.rootView = rootView;
    this.easServer = easServer;
    this.popImapServer = popImapServer;
    this.rootLayout = rootLayout;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentHomeAccountServerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeAccountServerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_account_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeAccountServerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ic_eas;
      View icEas = ViewBindings.findChildViewById(rootView, id);
      if (icEas == null) {
        break missingId;
      }
      // Only the section's root id is checked here; the nested bind checks the section's own
      // children and may throw for them.
      ServerEasBinding easServer = ServerEasBinding.bind(icEas);

      id = R.id.ic_pop_imap;
      View icPopImap = ViewBindings.findChildViewById(rootView, id);
      if (icPopImap == null) {
        break missingId;
      }
      ServerPopImapBinding popImapServer = ServerPopImapBinding.bind(icPopImap);

      // Taken from the root by a cast instead of an id lookup; a root of another type throws
      // ClassCastException before the bar is checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBarView = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBarView == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding spaceBottomMenuBar =
          SpaceNavigationLayoutBinding.bind(spaceBottomMenuBarView);

      // The same view is passed twice, so getRoot() and rootLayout always return one object.
      return new FragmentHomeAccountServerBinding(rootLayout, easServer,
          popImapServer, rootLayout, spaceBottomMenuBar);
    }
    // id still holds the last lookup tried, so the message names the view whose absence caused the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
