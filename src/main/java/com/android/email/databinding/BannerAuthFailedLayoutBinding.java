/*
 * Binds the four children of the auth-failure banner layout, a close image and three text views,
 * to typed fields whose root is a BannerNotificationView. inflate builds the layout and passes its
 * root to bind. bind checks each id in turn, throws naming the first one missing, and otherwise
 * builds the instance.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.view.BannerNotificationView;

public final class BannerAuthFailedLayoutBinding implements ViewBinding {
  @NonNull
  private final BannerNotificationView rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvReLogin;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvViewHelp;

  private BannerAuthFailedLayoutBinding(@NonNull BannerNotificationView rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvReLogin, @NonNull TextView tvTip,
      @NonNull TextView tvViewHelp) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvReLogin = tvReLogin;
    this.tvTip = tvTip;
    this.tvViewHelp = tvViewHelp;
  }

  @Override
  @NonNull
  public BannerNotificationView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAuthFailedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerAuthFailedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_auth_failed_layout, parent, false);
    // With attachToParent true, a null parent fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAuthFailedLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order iv_close, tv_re_login, tv_tip, tv_view_help. For example, a
      // layout missing both iv_close and tv_tip reports only iv_close.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_re_login;
      TextView tvReLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvReLogin == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_view_help;
      TextView tvViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvViewHelp == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of another class fails
      // here rather than in a lookup.
      return new BannerAuthFailedLayoutBinding((BannerNotificationView) rootView, ivClose,
          tvReLogin, tvTip, tvViewHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
