/*
 * Binds the mailbox_subtitle_os5 layout, a FrameLayout root holding one TextView with id
 * server_folder. inflate builds the layout and delegates to bind, which finds that TextView and
 * stores it beside the root. If the id is missing, bind throws with the resource name instead of
 * returning, so serverFolder is never null on an instance.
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

public final class MailboxSubtitleOs5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView serverFolder;

  private MailboxSubtitleOs5Binding(@NonNull FrameLayout rootView,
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
  public static MailboxSubtitleOs5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailboxSubtitleOs5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the root comes back unattached and attaching is left to the check
    // below; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.mailbox_subtitle_os5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailboxSubtitleOs5Binding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean server_folder was not found, so the message
    // always names id/server_folder.
    missingId: {
      id = R.id.server_folder;
      TextView serverFolder = ViewBindings.findChildViewById(rootView, R.id.server_folder);
      if (serverFolder == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a root of another type throws ClassCastException even
      // after server_folder is found.
      return new MailboxSubtitleOs5Binding((FrameLayout) rootView, serverFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
