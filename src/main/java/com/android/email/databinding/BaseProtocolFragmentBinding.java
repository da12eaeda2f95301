/*
 * Binds the protocol screen layout, whose root is a ConstraintLayout, to typed fields: an image, a
 * content column, a scroll view, three text views and an included bottom-bar layout. The included
 * layout gets its own nested binding built during the same bind pass. bind stops at the first
 * missing id and throws with its resource name; otherwise it returns a binding whose root is the
 * inflated or given view.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class BaseProtocolFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView ivLauncherMail;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A binding of an included layout rather than a single view. Its own views are reached through
   * this object's fields.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvPrivacyPolicyEffectiveTime;

  @NonNull
  public final TextView tvPrivacyPolicyTime;

  /**
   * The parameters list ivLauncherMail before contentView, which differs from the field order.
   * Calls must follow this parameter order, and bind does.
   */
  private BaseProtocolFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLauncherMail, @NonNull LinearLayout contentView,
      @NonNull ScrollView scrollView, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvPrivacyPolicyEffectiveTime,
      @NonNull TextView tvPrivacyPolicyTime) {
    this.rootView = rootView;
    this.ivLauncherMail = ivLauncherMail;
    this.contentView = contentView;
    this.scrollView = scrollView;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPrivacyPolicyEffectiveTime = tvPrivacyPolicyEffectiveTime;
    this.tvPrivacyPolicyTime = tvPrivacyPolicyTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseProtocolFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseProtocolFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_protocol_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseProtocolFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_launcher_mail;
      ImageView ivLauncherMail = ViewBindings.findChildViewById(rootView, id);
      if (ivLauncherMail == null) {
        break missingId;
      }

      // The fields contentView and scrollView come from the ids mContentView and mScrollView, so
      // searching the layout for the field names will not find them.
      id = R.id.mContentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      // Looked up as a plain View because it is the root of an included layout, not a typed
      // widget.
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own ids and throws its own missing-view error
      // if one is absent. In that case the text view lookups below never run.
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_effective_time;
      TextView tvPrivacyPolicyEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyEffectiveTime == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_time;
      TextView tvPrivacyPolicyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyTime == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout, even when every child
      // was found.
      return new BaseProtocolFragmentBinding((ConstraintLayout) rootView, ivLauncherMail,
          contentView, scrollView, binding_spaceBottomMenuBar, tvPrivacyPolicy,
          tvPrivacyPolicyEffectiveTime, tvPrivacyPolicyTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
