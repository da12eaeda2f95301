/*
 * Holds typed references to a mask view, a LottieAnimationView and a tip text inside the
 * layout_conversation_view_guide FrameLayout. bind finds the three by id in order and throws a
 * NullPointerException naming the first absent one. Otherwise it builds the holder, and both
 * inflate methods go through it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.email.R;

public final class LayoutConversationViewGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under the guide_mask id.
   */
  @NonNull
  public final View guideMask;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView tip;

  private LayoutConversationViewGuideBinding(@NonNull FrameLayout rootView,
      @NonNull View guideMask, @NonNull LottieAnimationView animationView,
      @NonNull TextView tip) {
    this.rootView = rootView;
    this.guideMask = guideMask;
    this.animationView = animationView;
    this.tip = tip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationViewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationViewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. The explicit addView below only runs when attachToParent
    // is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_conversation_view_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationViewGuideBinding bind(@NonNull View rootView) {
    // Breaking out leaves id holding the view that could not be found.
    int id;
    missingId: {
      id = R.id.guide_mask;
      View guideMask = ViewBindings.findChildViewById(rootView, id);
      if (guideMask == null) {
        break missingId;
      }

      id = R.id.lav_animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tv_guide_tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes after all lookups, so a missing child is reported
      // before a wrong root type.
      return new LayoutConversationViewGuideBinding((FrameLayout) rootView, guideMask,
          animationView, tip);
    }
    // For example, with guide_mask found but lav_animation_view absent, id is
    // R.id.lav_animation_view and tv_guide_tip is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
