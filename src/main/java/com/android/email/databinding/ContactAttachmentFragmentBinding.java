/*
 * Binds the contact-attachment layout: a FrameLayout container found by ID, plus a navigation bar
 * whose own binding SpaceNavigationLayoutBinding.bind builds from that bar's subtree. The inflate
 * overloads build the tree and delegate to bind. A missing container or bar view makes bind throw
 * a NullPointerException naming its ID.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ContactAttachmentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A nested binding rooted at the view found under space_bottom_menu_bar; callers reach the bar's
   * views through it.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding navigationBinding;

  private ContactAttachmentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull SpaceNavigationLayoutBinding navigationBinding) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigationBinding = navigationBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives this root. It is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_attachment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAttachmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact_attachmnet_fragment;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      // Looked up as a plain View because the bar view itself is not stored; only the binding
      // built from it is kept.
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      // Runs only after the bar view was found. The nested bind performs the bar's own child
      // lookups.
      SpaceNavigationLayoutBinding navigationBinding = SpaceNavigationLayoutBinding.bind(navigation);

      // The root is cast to LinearLayout only here, after both lookups and the nested bind
      // succeeded.
      return new ContactAttachmentFragmentBinding((LinearLayout) rootView, fragmentContainer,
          navigationBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
