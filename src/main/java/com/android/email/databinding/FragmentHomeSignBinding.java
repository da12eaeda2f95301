/*
 * Holds typed references to the views of the fragment_home_sign layout, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind
 * resolves each required child in a fixed order and wraps the bottom menu child in its own
 * SpaceNavigationLayoutBinding. It fails with the resource name of the first id it cannot find.
 * Once built, the object only hands back the references it was given and keeps no other state.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;

public final class FragmentHomeSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountLabel;

  /**
   * Bound to the child with id lv_account, an id that does not match the field name.
   */
  @NonNull
  public final VRecyclerView accountList;

  /**
   * Bound to the child with id mScrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView recommendArrow;

  @NonNull
  public final TextView recommendTitle;

  /**
   * Bound to the child with id rl_info.
   */
  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenu;

  @NonNull
  public final TextView promptText;

  /**
   * Bound to the wv_sign child; the binding only holds the reference and does no WebView setup.
   */
  @NonNull
  public final WebView signWebView;

  private FragmentHomeSignBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountLabel, @NonNull VRecyclerView accountList,
      @NonNull ScrollView scrollView, @NonNull ImageView recommendArrow,
      @NonNull TextView recommendTitle, @NonNull RelativeLayout infoLayout,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenu, @NonNull TextView promptText,
      @NonNull WebView signWebView) {
    this.rootView = rootView;
    this.accountLabel = accountLabel;
    this.accountList = accountList;
    this.scrollView = scrollView;
    this.recommendArrow = recommendArrow;
    this.recommendTitle = recommendTitle;
    this.infoLayout = infoLayout;
    this.spaceBottomMenu = spaceBottomMenu;
    this.promptText = promptText;
    this.signWebView = signWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, cast to the layout's root type.
    return rootView;
  }

  @NonNull
  public static FragmentHomeSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to build layout parameters for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent is
    // passed only so the root's layout parameters are built for that container, and attaching is
    // left to addView below. If attachToParent is true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSignBinding bind(@NonNull View rootView) {
    // id is written before every lookup, so when the labeled block is left early it names the view
    // that was missing. The order of the lookups decides which id is reported when several are
    // absent.
    int id;
    missingId: {
      id = R.id.account_label;
      TextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.lv_account;
      VRecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recommend_arrow;
      ImageView recommendArrow = ViewBindings.findChildViewById(rootView, id);
      if (recommendArrow == null) {
        break missingId;
      }

      id = R.id.recommend_title;
      TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenu == null) {
        break missingId;
      }
      // The bottom menu is an included layout, so its root is handed to that layout's own binding,
      // which performs its own lookups and may fail on its own ids.
      SpaceNavigationLayoutBinding binding_spaceBottomMenu = SpaceNavigationLayoutBinding.bind(spaceBottomMenu);

      id = R.id.tv_prompt;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.wv_sign;
      WebView signWebView = ViewBindings.findChildViewById(rootView, id);
      if (signWebView == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // fails here with a ClassCastException, after all lookups have succeeded.
      return new FragmentHomeSignBinding((ConstraintLayout) rootView, accountLabel, accountList,
          scrollView, recommendArrow, recommendTitle, infoLayout, binding_spaceBottomMenu,
          promptText, signWebView);
    }
    // Reached only through a break; the full resource name of the missing id is appended to the
    // message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
