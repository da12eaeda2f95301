/*
 * Binds the fragment_mailbox_sync_status layout, a LinearLayout root with a switch row and a
 * subtitle block. bind finds the switch row first, then the subtitle root, which it passes to
 * MailboxSubtitleOs5Binding. A missing child ends bind with a NullPointerException naming its id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.view.EmailSwitchVListContent;

public final class FragmentMailboxSyncStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to id sync_mailbox.
   */
  @NonNull
  public final EmailSwitchVListContent syncMailbox;

  /**
   * Nested binding over the child with id sync_mailbox_sub_title.
   */
  @NonNull
  public final MailboxSubtitleOs5Binding syncMailboxSubtitle;

  private FragmentMailboxSyncStatusBinding(@NonNull LinearLayout rootView,
      @NonNull EmailSwitchVListContent syncMailbox,
      @NonNull MailboxSubtitleOs5Binding syncMailboxSubtitle) {
    this.rootView = rootView;
    this.syncMailbox = syncMailbox;
    this.syncMailboxSubtitle = syncMailboxSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailboxSyncStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailboxSyncStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches only when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_mailbox_sync_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailboxSyncStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sync_mailbox;
      EmailSwitchVListContent syncMailbox = ViewBindings.findChildViewById(rootView, id);
      if (syncMailbox == null) {
        break missingId;
      }

      id = R.id.sync_mailbox_sub_title;
      View syncMailboxSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (syncMailboxSubtitle == null) {
        break missingId;
      }
      // The nested bind runs only after the subtitle root is known to exist, and it may throw on
      // its own ids.
      MailboxSubtitleOs5Binding binding_syncMailboxSubtitle = MailboxSubtitleOs5Binding.bind(syncMailboxSubtitle);

      // ClassCastException if the root is not a LinearLayout.
      return new FragmentMailboxSyncStatusBinding((LinearLayout) rootView, syncMailbox,
          binding_syncMailboxSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
