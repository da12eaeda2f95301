/*
 * Binds the mailbox_sync_setting_head_item layout, which has the same shape as
 * MailboxSubtitleOs5Binding: a FrameLayout root and one TextView with id server_folder. The two
 * bindings share an id name but read different layouts, so an instance of one cannot stand in for
 * the other. inflate builds the layout and delegates to bind, which throws rather than return an
 * instance without the TextView.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class MailboxSyncSettingHeadItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView serverFolder;

  private MailboxSyncSettingHeadItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView serverFolder) {
    this.rootView = rootView;
    this.serverFolder = serverFolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailboxSyncSettingHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailboxSyncSettingHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the root is added to it below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.mailbox_sync_setting_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailboxSyncSettingHeadItemBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup means any break reports server_folder; the labelled block lets both the
    // success return and the failure path share one exit.
    missingId: {
      id = R.id.server_folder;
      TextView serverFolder = ViewBindings.findChildViewById(rootView, R.id.server_folder);
      if (serverFolder == null) {
        break missingId;
      }

      // The root must be a FrameLayout, so binding a view from another layout throws
      // ClassCastException at this cast.
      return new MailboxSyncSettingHeadItemBinding((FrameLayout) rootView, serverFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
