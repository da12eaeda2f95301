/*
 * Binds the compose-subject layout. The inflate overloads build the tree and pass it to bind,
 * which finds a divider, the subject editor, a constraint layout and a name label by ID, and uses
 * the root as the content layout. Lookups run in a fixed order, and the first missing child ends
 * bind with a NullPointerException naming its ID.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.ui.compose.view.EnterSubject;

public final class ComposeSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VDivider splitLine;

  @NonNull
  public final EnterSubject subjectView;

  /**
   * The same object as rootView, because bind casts the root itself into this field.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout toSubjectLayout;

  @NonNull
  public final TextView subjectNameView;

  private ComposeSubjectBinding(@NonNull LinearLayout rootView, @NonNull VDivider splitLine,
      @NonNull EnterSubject subjectView, @NonNull LinearLayout contentLayout,
      @NonNull ConstraintLayout toSubjectLayout, @NonNull TextView subjectNameView) {
    this.rootView = rootView;
    this.splitLine = splitLine;
    this.subjectView = subjectView;
    this.contentLayout = contentLayout;
    this.toSubjectLayout = toSubjectLayout;
    this.subjectNameView = subjectNameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout parameters and attaches separately, so a null
    // parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.compose_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeSubjectBinding bind(@NonNull View rootView) {
    // Each step stores its ID before searching. If split_line is found but subject is not, id
    // holds subject when the block exits, and the message names it.
    int id;
    missingId: {
      id = R.id.split_line;
      VDivider splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.subject;
      EnterSubject subjectView = ViewBindings.findChildViewById(rootView, id);
      if (subjectView == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so a missing divider or subject view is
      // reported before a wrong root type.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.to_subject;
      ConstraintLayout toSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (toSubjectLayout == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView subjectNameView = ViewBindings.findChildViewById(rootView, id);
      if (subjectNameView == null) {
        break missingId;
      }

      return new ComposeSubjectBinding((LinearLayout) rootView, splitLine, subjectView,
          contentLayout, toSubjectLayout, subjectNameView);
    }
    // getResourceName converts the ID of the failed lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
