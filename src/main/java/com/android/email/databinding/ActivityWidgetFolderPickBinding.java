/*
 * Binds the activity_widget_folder_pick layout: a header, a loading section wrapped as
 * LoadingLayoutBinding, a VRecyclerView, a VButton and a tip text. inflate inflates the layout and
 * passes its root to bind. bind finds each child in a fixed order, throws on the first one
 * missing, and hands the results to the private constructor, which stores them in final fields.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;

public final class ActivityWidgetFolderPickBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the id header_content_widgt_folder; several fields here use names that differ from
   * their ids, so map them through bind.
   */
  @NonNull
  public final VBlurLinearLayout headerContent;

  /**
   * Built in bind from the child with id layout_loading; held as a binding, not a view.
   */
  @NonNull
  public final LoadingLayoutBinding loadingLayout;

  @NonNull
  public final VRecyclerView folderList;

  @NonNull
  public final VButton doneButton;

  @NonNull
  public final TextView tipText;

  private ActivityWidgetFolderPickBinding(@NonNull RelativeLayout rootView,
      @NonNull VBlurLinearLayout headerContent, @NonNull LoadingLayoutBinding loadingLayout,
      @NonNull VRecyclerView folderList, @NonNull VButton doneButton, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.headerContent = headerContent;
    this.loadingLayout = loadingLayout;
    this.folderList = folderList;
    this.doneButton = doneButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetFolderPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetFolderPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root for bind; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_widget_folder_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetFolderPickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each miss breaks out with id left on the failed lookup; for example, a missing rv_folder
    // leaves id at R.id.rv_folder, and the exception names it.
    missingId: {
      id = R.id.header_content_widgt_folder;
      VBlurLinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_loadingLayout = LoadingLayoutBinding.bind(layoutLoading);

      id = R.id.rv_folder;
      VRecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.tv_done;
      VButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ActivityWidgetFolderPickBinding((RelativeLayout) rootView, headerContent,
          binding_loadingLayout, folderList, doneButton, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
