/*
 * Gives typed, non-null access to the thirteen required child views of the guide_qq_auth layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, and bind can also be called
 * directly on a root that was inflated elsewhere. bind fetches the children one id at a time in a
 * fixed order and reaches the private constructor only after all of them are found. If any id is
 * absent, the lookups stop at that id and a NullPointerException naming the resource is thrown
 * instead.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class GuideQqAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The sim1 and sim2 fields come in parallel sets (image, container, name, phone). bind requires
   * both sets, so a layout variant without the second set cannot be bound.
   */
  @NonNull
  public final AppCompatImageView imgSim1Log;

  @NonNull
  public final AppCompatImageView imgSim2Log;

  @NonNull
  public final LinearLayout layoutHaveSim;

  @NonNull
  public final LinearLayout layoutSim1;

  @NonNull
  public final LinearLayout layoutSim2;

  @NonNull
  public final TextView textAuthPhone;

  @NonNull
  public final TextView textSim1Name;

  @NonNull
  public final TextView textSim1Phone;

  @NonNull
  public final TextView textSim2Name;

  @NonNull
  public final TextView textSim2Phone;

  @NonNull
  public final TextView tvSendTo;

  @NonNull
  public final TextView tvSms;

  @NonNull
  public final TextView tvTip;

  private GuideQqAuthBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgSim1Log, @NonNull AppCompatImageView imgSim2Log,
      @NonNull LinearLayout layoutHaveSim, @NonNull LinearLayout layoutSim1,
      @NonNull LinearLayout layoutSim2, @NonNull TextView textAuthPhone,
      @NonNull TextView textSim1Name, @NonNull TextView textSim1Phone,
      @NonNull TextView textSim2Name, @NonNull TextView textSim2Phone, @NonNull TextView tvSendTo,
      @NonNull TextView tvSms, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.imgSim1Log = imgSim1Log;
    this.imgSim2Log = imgSim2Log;
    this.layoutHaveSim = layoutHaveSim;
    this.layoutSim1 = layoutSim1;
    this.layoutSim2 = layoutSim2;
    this.textAuthPhone = textAuthPhone;
    this.textSim1Name = textSim1Name;
    this.textSim1Phone = textSim1Phone;
    this.textSim2Name = textSim2Name;
    this.textSim2Phone = textSim2Phone;
    this.tvSendTo = tvSendTo;
    this.tvSms = tvSms;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideQqAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller gets back a detached root and must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideQqAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching happens through addView below. That way bind
    // always receives the layout root and not the parent. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.guide_qq_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideQqAuthBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out of this block, which skips the constructor and falls
    // through to the exception code. Because the lookups run in declaration order, only the first
    // missing view is reported. If both img_sim2_log and tv_tip are missing, id is
    // R.id.img_sim2_log at the break and tv_tip is never checked.
    missingId: {
      id = R.id.img_sim1_log;
      // findChildViewById returns null when no view below rootView carries the id; each of the
      // following checks relies on that.
      AppCompatImageView imgSim1Log = ViewBindings.findChildViewById(rootView, R.id.img_sim1_log);
      if (imgSim1Log == null) {
        break missingId;
      }

      id = R.id.img_sim2_log;
      AppCompatImageView imgSim2Log = ViewBindings.findChildViewById(rootView, R.id.img_sim2_log);
      if (imgSim2Log == null) {
        break missingId;
      }

      id = R.id.layout_have_sim;
      LinearLayout layoutHaveSim = ViewBindings.findChildViewById(rootView, R.id.layout_have_sim);
      if (layoutHaveSim == null) {
        break missingId;
      }

      id = R.id.layout_sim1;
      LinearLayout layoutSim1 = ViewBindings.findChildViewById(rootView, R.id.layout_sim1);
      if (layoutSim1 == null) {
        break missingId;
      }

      id = R.id.layout_sim2;
      LinearLayout layoutSim2 = ViewBindings.findChildViewById(rootView, R.id.layout_sim2);
      if (layoutSim2 == null) {
        break missingId;
      }

      id = R.id.text_auth_phone;
      TextView textAuthPhone = ViewBindings.findChildViewById(rootView, R.id.text_auth_phone);
      if (textAuthPhone == null) {
        break missingId;
      }

      id = R.id.text_sim1_name;
      TextView textSim1Name = ViewBindings.findChildViewById(rootView, R.id.text_sim1_name);
      if (textSim1Name == null) {
        break missingId;
      }

      id = R.id.text_sim1_phone;
      TextView textSim1Phone = ViewBindings.findChildViewById(rootView, R.id.text_sim1_phone);
      if (textSim1Phone == null) {
        break missingId;
      }

      id = R.id.text_sim2_name;
      TextView textSim2Name = ViewBindings.findChildViewById(rootView, R.id.text_sim2_name);
      if (textSim2Name == null) {
        break missingId;
      }

      id = R.id.text_sim2_phone;
      TextView textSim2Phone = ViewBindings.findChildViewById(rootView, R.id.text_sim2_phone);
      if (textSim2Phone == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = ViewBindings.findChildViewById(rootView, R.id.tv_send_to);
      if (tvSendTo == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      TextView tvSms = ViewBindings.findChildViewById(rootView, R.id.tv_sms);
      if (tvSms == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, R.id.tv_tip);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass, so no null reaches the @NonNull constructor
      // parameters.
      return new GuideQqAuthBinding((LinearLayout) rootView, imgSim1Log, imgSim2Log, layoutHaveSim,
          layoutSim1, layoutSim2, textAuthPhone, textSim1Name, textSim1Phone, textSim2Name,
          textSim2Phone, tvSendTo, tvSms, tvTip);
    }
    // Resolves the numeric id to its package:type/entry name for the message. For example, a
    // missing tv_sms gives "Missing required view with ID: <package>:id/tv_sms".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
