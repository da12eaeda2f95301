/*
 * Binds the compose-invite layout to typed public fields. The inflate overloads build the tree and
 * pass it to bind, which first casts the root to LinearLayout. bind then looks up fourteen
 * children by ID in a fixed order and stores them, together with the root, in immutable fields.
 * The first absent child ends bind with a NullPointerException that names its ID, so a returned
 * binding never holds a missing view.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ComposeInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching for a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Found under the ID conditionTitle, which the condition-type binding also looks up. Each search
   * runs only beneath the root it is given, so the two layouts resolve their own views.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView deleteView;

  @NonNull
  public final TextView editView;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout subjectLayout;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView remindView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final TextView remindTitle;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView locationContent;

  @NonNull
  public final TextView subjectContent;

  private ComposeInviteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView titleView,
      @NonNull TextView deleteView, @NonNull TextView editView,
      @NonNull LinearLayout locationLayout, @NonNull LinearLayout subjectLayout,
      @NonNull LinearLayout timeLayout, @NonNull TextView remindView, @NonNull TextView timeView,
      @NonNull TextView locationTitle, @NonNull TextView remindTitle,
      @NonNull TextView subjectTitle, @NonNull TextView timeTitle,
      @NonNull TextView locationContent, @NonNull TextView subjectContent) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.deleteView = deleteView;
    this.editView = editView;
    this.locationLayout = locationLayout;
    this.subjectLayout = subjectLayout;
    this.timeLayout = timeLayout;
    this.remindView = remindView;
    this.timeView = timeView;
    this.locationTitle = locationTitle;
    this.remindTitle = remindTitle;
    this.subjectTitle = subjectTitle;
    this.timeTitle = timeTitle;
    this.locationContent = locationContent;
    this.subjectContent = subjectContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached.
   */
  @NonNull
  public static ComposeInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the root manually afterwards, so bind receives
    // the invite root rather than the parent. A null parent with attachToParent true throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.compose_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeInviteBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before a missing child could be reported.
    LinearLayout contentLayout = (LinearLayout) rootView;
    // Tracks the ID being searched. If the first three lookups succeed but invite_meeting_location
    // is absent, id still holds that ID when the break exits, and the message names it. A new
    // lookup must set id first, or a failure would name the previous view.
    int id;
    missingId: {
      id = R.id.conditionTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.invite_delete;
      TextView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.invite_edit;
      TextView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.invite_meeting_location;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.invite_meeting_subject;
      LinearLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.invite_meeting_time;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.invite_remind;
      TextView remindView = ViewBindings.findChildViewById(rootView, id);
      if (remindView == null) {
        break missingId;
      }

      id = R.id.invite_time;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.remind_title;
      TextView remindTitle = ViewBindings.findChildViewById(rootView, id);
      if (remindTitle == null) {
        break missingId;
      }

      id = R.id.subject_title;
      TextView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.tv_content_location;
      TextView locationContent = ViewBindings.findChildViewById(rootView, id);
      if (locationContent == null) {
        break missingId;
      }

      id = R.id.tv_content_subject;
      TextView subjectContent = ViewBindings.findChildViewById(rootView, id);
      if (subjectContent == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same object, and the constructor stores both.
      return new ComposeInviteBinding((LinearLayout) rootView, contentLayout, titleView, deleteView,
          editView, locationLayout, subjectLayout, timeLayout, remindView, timeView, locationTitle,
          remindTitle, subjectTitle, timeTitle, locationContent, subjectContent);
    }
    // getResourceName turns the numeric ID left by the failed step into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
