/*
 * Binds the activity_permission_statement layout, whose root view is also its only bound view, so
 * bind does no child lookups. inflate inflates the layout and hands the root to bind, which checks
 * it for null and casts it. rootView and privacyComplianceView then refer to the same object.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.email.R;

public final class ActivityPermissionStatementBinding implements ViewBinding {
  @NonNull
  private final VPrivacyComplianceView rootView;

  @NonNull
  public final VPrivacyComplianceView privacyComplianceView;

  private ActivityPermissionStatementBinding(@NonNull VPrivacyComplianceView rootView,
      @NonNull VPrivacyComplianceView privacyComplianceView) {
    this.rootView = rootView;
    this.privacyComplianceView = privacyComplianceView;
  }

  @Override
  @NonNull
  public VPrivacyComplianceView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionStatementBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would yield a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    VPrivacyComplianceView privacyComplianceView = (VPrivacyComplianceView) rootView;

    return new ActivityPermissionStatementBinding((VPrivacyComplianceView) rootView,
        privacyComplianceView);
  }
}
