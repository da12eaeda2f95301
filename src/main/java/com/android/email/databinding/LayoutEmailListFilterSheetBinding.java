/*
 * Wraps the filter sheet layout, a NestedScrollView root holding one VRecyclerView, in a typed
 * holder. The two inflate overloads inflate the layout and hand the result to bind. A view that is
 * already inflated can go straight to bind. Either way, bind finds the list by id and throws if it
 * is absent, so an instance always holds both views.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;

public final class LayoutEmailListFilterSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final VRecyclerView recyclerView;

  private LayoutEmailListFilterSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull VRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailListFilterSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmailListFilterSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. Attaching
    // happens separately below, so callers passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.layout_email_list_filter_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailListFilterSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.rv_list_filter_dialog;
      // The result type comes from the assignment. A view of a different type under this id fails
      // here with ClassCastException rather than reaching the error path.
      VRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a NestedScrollView.
      return new LayoutEmailListFilterSheetBinding((NestedScrollView) rootView,
          recyclerView);
    }
    // id still holds the lookup that failed, so the message names that view. An id unknown to the
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
