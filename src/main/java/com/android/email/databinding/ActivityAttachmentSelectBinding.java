/*
 * Binds the attachment selection screen layout, exposing its fragment container and bottom
 * navigation binding as fields. inflate inflates the layout and passes its root to bind. bind
 * looks up the required children in order and throws a NullPointerException naming the first
 * absent id; the root itself must be a RelativeLayout.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ActivityAttachmentSelectBinding implements ViewBinding {
  private final RelativeLayout root;

  public final FrameLayout fragment;

  /**
   * Same object as root, taken by casting the root view rather than by an id lookup.
   */
  public final RelativeLayout rootLayout;

  public final SpaceNavigationLayoutBinding spaceNavigation;

  private ActivityAttachmentSelectBinding(RelativeLayout rootView,
      FrameLayout fragment, RelativeLayout rootLayout,
      SpaceNavigationLayoutBinding spaceNavigation) {
    this.root = rootView;
    this.fragment = fragment;
    this.rootLayout = rootLayout;
    this.spaceNavigation = spaceNavigation;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ActivityAttachmentSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAttachmentSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root, not parent, is returned. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_attachment_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAttachmentSelectBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // Built only after the container has passed its null check; the nested bind then checks the
      // container's own children.
      SpaceNavigationLayoutBinding spaceNavigation = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      return new ActivityAttachmentSelectBinding((RelativeLayout) rootView, fragment,
          rootLayout, spaceNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
