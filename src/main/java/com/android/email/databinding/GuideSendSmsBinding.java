/*
 * Gives typed, non-null access to the four required child views of the guide_send_sms layout,
 * whose root is a RelativeLayout. Both inflate overloads end in bind. bind finds each child by id
 * in order and builds the binding only when all four exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.email.R;

public final class GuideSendSmsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id image_seletor. The field name and the id are spelled differently,
   * so a search of the layout for the field name finds nothing.
   */
  @NonNull
  public final ImageView imageSelector;

  @NonNull
  public final VProgressBar ivProgress;

  @NonNull
  public final RelativeLayout layoutIcon;

  @NonNull
  public final TextView tvMessage;

  private GuideSendSmsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageSelector,
      @NonNull VProgressBar ivProgress, @NonNull RelativeLayout layoutIcon,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.imageSelector = imageSelector;
    this.ivProgress = ivProgress;
    this.layoutIcon = layoutIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideSendSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the layout root, not the parent, reaches bind. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.guide_send_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideSendSmsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out here with id still set to that lookup's id. For example, id is
    // R.id.tv_message when only the last of the four views is absent.
    missingId: {
      id = R.id.image_seletor;
      ImageView imageSeletor = ViewBindings.findChildViewById(rootView, R.id.image_seletor);
      if (imageSeletor == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      VProgressBar ivProgress = ViewBindings.findChildViewById(rootView, R.id.iv_progress);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.layout_icon;
      RelativeLayout layoutIcon = ViewBindings.findChildViewById(rootView, R.id.layout_icon);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast to RelativeLayout requires the layout's root to be that type; any other root
      // fails with ClassCastException.
      return new GuideSendSmsBinding((RelativeLayout) rootView, imageSeletor, ivProgress,
          layoutIcon, tvMessage);
    }
    // A missing tv_message gives the message "Missing required view with ID:
    // <package>:id/tv_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
