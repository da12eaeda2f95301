/*
 * Binds a NavigationFragment's account-folder RecyclerView and navigation FrameLayout from its
 * root view into the fragment's fields, and nulls both fields in unbind.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class NavigationFragment_ViewBinding implements Unbinder {
  private NavigationFragment target;

  public NavigationFragment_ViewBinding(NavigationFragment target, View source) {
    this.target = target;

    // Both ids must exist in source with the declared types; otherwise binding fails and the
    // message names the field.
    target.rvAccountFolders = Utils.findRequiredViewAsType(source, R.id.rvAccountFolders, "field 'rvAccountFolders'", RecyclerView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_navigation, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw.
    this.target = null;

    target.rvAccountFolders = null;
    target.frameLayout = null;
  }
}
