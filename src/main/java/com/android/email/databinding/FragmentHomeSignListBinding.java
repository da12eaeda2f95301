/*
 * Gives typed access to the three required children of the fragment_home_sign_list layout: a
 * scroll container, a web view and the bottom menu space, the last wrapped in its own
 * SpaceNavigationLayoutBinding. Both inflate overloads route to bind, which looks the children up
 * in order and throws with the resource name of the first one absent.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class FragmentHomeSignListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenu;

  /**
   * Bound to the child with id webview.
   */
  @NonNull
  public final WebView webView;

  private FragmentHomeSignListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView scrollView, @NonNull SpaceNavigationLayoutBinding spaceBottomMenu,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.spaceBottomMenu = spaceBottomMenu;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSignListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true. A true
    // flag with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_home_sign_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSignListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the scroll container's id is plain scrollView, unlike the mScrollView used by the
      // home sign layout.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenu == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenu = SpaceNavigationLayoutBinding.bind(spaceBottomMenu);

      // Looked up last, so if both the menu bar and this web view are missing, the menu bar's id
      // is the one reported.
      id = R.id.webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentHomeSignListBinding((ConstraintLayout) rootView, scrollView,
          binding_spaceBottomMenu, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
