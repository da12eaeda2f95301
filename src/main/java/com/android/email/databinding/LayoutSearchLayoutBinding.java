/*
 * Binds the search_fixed_view SearchView inside a FrameLayout root from the layout_search_layout
 * resource. It is built either through inflate, which creates the tree and calls bind, or by
 * another binding calling bind on an included view that is already inflated, as
 * FragmentMineBinding does.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.vivo.common.animation.SearchView;

public final class LayoutSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SearchView searchFixedView;

  private LayoutSearchLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull SearchView searchFixedView) {
    this.rootView = rootView;
    this.searchFixedView = searchFixedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails in addView; a parent given with false only
   * supplies layout params.
   */
  @NonNull
  public static LayoutSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when the block is left early.
    String missingId;
    // There is only one lookup, so a missing view always gives "Missing required view with ID:
    // searchFixedView".
    missingId: {
      missingId = "searchFixedView";
      SearchView searchFixedView = rootView.findViewById(R.id.search_fixed_view);
      if (searchFixedView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; when called from FragmentMineBinding, it is the view with
      // ID fragment_mine_searchview.
      return new LayoutSearchLayoutBinding((FrameLayout) rootView, searchFixedView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
