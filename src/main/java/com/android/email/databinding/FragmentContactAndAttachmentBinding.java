/*
 * Binds the fragment_contact_and_attachment layout, holding its RelativeLayout root and eleven
 * required views: a title container, a search view and its wrapper, frame layouts for content and
 * search results, and a contact-permission area with two text views. Callers get a binding through
 * inflate or bind. Both inflate paths end in bind, which resolves every view by id in a fixed
 * order and builds the instance only when none is missing. The instance holds no other state, and
 * all its fields are final, set once in the constructor.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.vivo.common.animation.SearchView;

public final class FragmentContactAndAttachmentBinding implements ViewBinding {
  /**
   * The top view returned by getRoot. It is distinct from the public root field, which comes from
   * the R.id.root lookup and is the same object only if the top view carries that id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contactPermissionLayout;

  @NonNull
  public final FrameLayout contactandattachmentFramelayout;

  @NonNull
  public final RelativeLayout contactandattachmentLayout;

  @NonNull
  public final SearchView contactandattachmentSearchview;

  @NonNull
  public final LinearLayout layoutContactandattachmentSearchview;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final RelativeLayout rlContactPermission;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout searchresultFramelayout;

  @NonNull
  public final TextView tvContactsPermissionTips;

  @NonNull
  public final TextView tvOpenContactsPermission;

  /**
   * Private so instances come only from bind, after every argument has been checked non-null; the
   * argument order must match the call in bind.
   */
  private FragmentContactAndAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contactPermissionLayout,
      @NonNull FrameLayout contactandattachmentFramelayout,
      @NonNull RelativeLayout contactandattachmentLayout,
      @NonNull SearchView contactandattachmentSearchview,
      @NonNull LinearLayout layoutContactandattachmentSearchview,
      @NonNull LinearLayout llTitleContainer, @NonNull RelativeLayout rlContactPermission,
      @NonNull RelativeLayout root, @NonNull FrameLayout searchresultFramelayout,
      @NonNull TextView tvContactsPermissionTips,
      @NonNull TextView tvOpenContactsPermission) {
    this.rootView = rootView;
    this.contactPermissionLayout = contactPermissionLayout;
    this.contactandattachmentFramelayout = contactandattachmentFramelayout;
    this.contactandattachmentLayout = contactandattachmentLayout;
    this.contactandattachmentSearchview = contactandattachmentSearchview;
    this.layoutContactandattachmentSearchview = layoutContactandattachmentSearchview;
    this.llTitleContainer = llTitleContainer;
    this.rlContactPermission = rlContactPermission;
    this.root = root;
    this.searchresultFramelayout = searchresultFramelayout;
    this.tvContactsPermissionTips = tvContactsPermissionTips;
    this.tvOpenContactsPermission = tvOpenContactsPermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactAndAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not resolved against any parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactAndAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attachToParent is true, so addView below does the
    // attaching; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_contact_and_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactAndAttachmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by name.
    String id;
    missingId: {
      // Lookups run in the order of the fields; if several views are absent, only the first one
      // reached here is named in the exception.
      LinearLayout contactPermissionLayout = rootView.findViewById(R.id.contact_permission_layout);
      if (contactPermissionLayout == null) {
        id = "contactPermissionLayout";
        break missingId;
      }

      FrameLayout contactandattachmentFramelayout = rootView.findViewById(R.id.contactandattachment_framelayout);
      if (contactandattachmentFramelayout == null) {
        id = "contactandattachmentFramelayout";
        break missingId;
      }

      RelativeLayout contactandattachmentLayout = rootView.findViewById(R.id.contactandattachment_layout);
      if (contactandattachmentLayout == null) {
        id = "contactandattachmentLayout";
        break missingId;
      }

      SearchView contactandattachmentSearchview = rootView.findViewById(R.id.contactandattachment_searchview);
      if (contactandattachmentSearchview == null) {
        id = "contactandattachmentSearchview";
        break missingId;
      }

      LinearLayout layoutContactandattachmentSearchview = rootView.findViewById(R.id.layout_contactandattachment_searchview);
      if (layoutContactandattachmentSearchview == null) {
        id = "layoutContactandattachmentSearchview";
        break missingId;
      }

      LinearLayout llTitleContainer = rootView.findViewById(R.id.ll_title_container);
      if (llTitleContainer == null) {
        id = "llTitleContainer";
        break missingId;
      }

      RelativeLayout rlContactPermission = rootView.findViewById(R.id.rl_contact_permission);
      if (rlContactPermission == null) {
        id = "rlContactPermission";
        break missingId;
      }

      // findViewById searches rootView's whole subtree, including rootView itself, so this may
      // return the top view when it has the root id.
      RelativeLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        id = "root";
        break missingId;
      }

      FrameLayout searchresultFramelayout = rootView.findViewById(R.id.searchresult_framelayout);
      if (searchresultFramelayout == null) {
        id = "searchresultFramelayout";
        break missingId;
      }

      TextView tvContactsPermissionTips = rootView.findViewById(R.id.tv_contacts_permission_tips);
      if (tvContactsPermissionTips == null) {
        id = "tvContactsPermissionTips";
        break missingId;
      }

      TextView tvOpenContactsPermission = rootView.findViewById(R.id.tv_open_contacts_permission);
      if (tvOpenContactsPermission == null) {
        id = "tvOpenContactsPermission";
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // layout's top view is not a RelativeLayout.
      return new FragmentContactAndAttachmentBinding((RelativeLayout) rootView,
          contactPermissionLayout, contactandattachmentFramelayout,
          contactandattachmentLayout, contactandattachmentSearchview,
          layoutContactandattachmentSearchview, llTitleContainer, rlContactPermission,
          root, searchresultFramelayout, tvContactsPermissionTips,
          tvOpenContactsPermission);
    }
    // Reached only through a break, with id set by that branch. For example, a layout that has
    // contact_permission_layout but lacks contactandattachment_framelayout gives the message
    // ending in contactandattachmentFramelayout.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
