/*
 * Wraps the item_slider_folder layout, whose VListContent root is the only bound view. bind casts
 * that root once, so content and getRoot give the same object, and no child lookup happens.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;

public final class ItemSliderFolderBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent content;

  private ItemSliderFolderBinding(@NonNull VListContent rootView, @NonNull VListContent content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public VListContent getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.item_slider_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderFolderBinding bind(@NonNull View rootView) {
    // Null input fails here with a NullPointerException carrying the message rootView, before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails with ClassCastException.
    VListContent content = (VListContent) rootView;

    return new ItemSliderFolderBinding((VListContent) rootView, content);
  }
}
