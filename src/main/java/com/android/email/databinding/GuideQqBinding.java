/*
 * Gives typed, non-null access to eleven required child views of the guide_qq layout, whose root
 * is a RelativeLayout. Inflation through either inflate overload always finishes in bind, and bind
 * can also wrap a root inflated elsewhere. bind resolves each id in a fixed order and stops at the
 * first one not found, throwing a NullPointerException that carries the resource name. Only when
 * all are found does it call the private constructor. Instances hold view references and no other
 * state.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.email.R;
import com.vivo.email.widgets.LinearProgressView;

public final class GuideQqBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found like the other children; nothing in this class configures the WebView or loads content
   * into it.
   */
  @NonNull
  public final WebView guidingWebView;

  @NonNull
  public final VBlankView layoutErrorBlankview;

  /**
   * Also a RelativeLayout, but it is a child looked up by id, separate from the root held in
   * rootView.
   */
  @NonNull
  public final RelativeLayout layoutWebview;

  @NonNull
  public final LinearLayout progressLayer;

  @NonNull
  public final LinearProgressView progressView;

  @NonNull
  public final VButton promptActionBtn;

  @NonNull
  public final LinearLayout promptLayer;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final VButton qqAuthCodeBtn;

  @NonNull
  public final LinearLayout qqAuthCodeBtnView;

  @NonNull
  public final TextView qqAuthCodeTipsTv;

  private GuideQqBinding(@NonNull RelativeLayout rootView, @NonNull WebView guidingWebView,
      @NonNull VBlankView layoutErrorBlankview, @NonNull RelativeLayout layoutWebview,
      @NonNull LinearLayout progressLayer, @NonNull LinearProgressView progressView,
      @NonNull VButton promptActionBtn, @NonNull LinearLayout promptLayer,
      @NonNull TextView promptTextView, @NonNull VButton qqAuthCodeBtn,
      @NonNull LinearLayout qqAuthCodeBtnView, @NonNull TextView qqAuthCodeTipsTv) {
    this.rootView = rootView;
    this.guidingWebView = guidingWebView;
    this.layoutErrorBlankview = layoutErrorBlankview;
    this.layoutWebview = layoutWebview;
    this.progressLayer = progressLayer;
    this.progressView = progressView;
    this.promptActionBtn = promptActionBtn;
    this.promptLayer = promptLayer;
    this.promptTextView = promptTextView;
    this.qqAuthCodeBtn = qqAuthCodeBtn;
    this.qqAuthCodeBtnView = qqAuthCodeBtnView;
    this.qqAuthCodeTipsTv = qqAuthCodeTipsTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideQqBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches: a given parent only shapes the root's layout params, and
    // addView below attaches the root, so bind sees the layout root. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.guide_qq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideQqBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed check breaks out with id still naming the view just looked up. For example, if
    // layout_webview is the first id not present, id equals R.id.layout_webview at the break and
    // the eight later ids are never looked up.
    missingId: {
      id = R.id.guidingWebView;
      // findChildViewById searches below rootView and returns null for an id it does not find.
      WebView guidingWebView = ViewBindings.findChildViewById(rootView, R.id.guidingWebView);
      if (guidingWebView == null) {
        break missingId;
      }

      id = R.id.layout_error_blankview;
      VBlankView layoutErrorBlankview = ViewBindings.findChildViewById(rootView, R.id.layout_error_blankview);
      if (layoutErrorBlankview == null) {
        break missingId;
      }

      id = R.id.layout_webview;
      RelativeLayout layoutWebview = ViewBindings.findChildViewById(rootView, R.id.layout_webview);
      if (layoutWebview == null) {
        break missingId;
      }

      id = R.id.progressLayer;
      LinearLayout progressLayer = ViewBindings.findChildViewById(rootView, R.id.progressLayer);
      if (progressLayer == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearProgressView progressView = ViewBindings.findChildViewById(rootView, R.id.progressView);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.promptActionBtn;
      VButton promptActionBtn = ViewBindings.findChildViewById(rootView, R.id.promptActionBtn);
      if (promptActionBtn == null) {
        break missingId;
      }

      id = R.id.promptLayer;
      LinearLayout promptLayer = ViewBindings.findChildViewById(rootView, R.id.promptLayer);
      if (promptLayer == null) {
        break missingId;
      }

      id = R.id.promptTextView;
      TextView promptTextView = ViewBindings.findChildViewById(rootView, R.id.promptTextView);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.qq_auth_code_btn;
      VButton qqAuthCodeBtn = ViewBindings.findChildViewById(rootView, R.id.qq_auth_code_btn);
      if (qqAuthCodeBtn == null) {
        break missingId;
      }

      id = R.id.qq_auth_code_btn_view;
      LinearLayout qqAuthCodeBtnView = ViewBindings.findChildViewById(rootView, R.id.qq_auth_code_btn_view);
      if (qqAuthCodeBtnView == null) {
        break missingId;
      }

      id = R.id.qq_auth_code_tips_tv;
      TextView qqAuthCodeTipsTv = ViewBindings.findChildViewById(rootView, R.id.qq_auth_code_tips_tv);
      if (qqAuthCodeTipsTv == null) {
        break missingId;
      }

      // Only reached when all eleven lookups returned views; the cast requires the root to be a
      // RelativeLayout.
      return new GuideQqBinding((RelativeLayout) rootView, guidingWebView, layoutErrorBlankview,
          layoutWebview, progressLayer, progressView, promptActionBtn, promptLayer, promptTextView,
          qqAuthCodeBtn, qqAuthCodeBtnView, qqAuthCodeTipsTv);
    }
    // getResourceName gives the package:type/entry name. A missing qq_auth_code_tips_tv therefore
    // reads "Missing required view with ID: <package>:id/qq_auth_code_tips_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
