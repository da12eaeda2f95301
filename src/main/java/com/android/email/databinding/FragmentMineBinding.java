/*
 * Holds typed references to the views of the fragment_mine layout, so callers reach them without
 * their own lookups. Instances come only from bind, either called on an existing view tree or
 * reached through inflate, which builds the tree from R.layout.fragment_mine and then calls bind.
 * bind resolves each view by ID in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. Two included sub-layouts are wrapped in their own bindings,
 * LayoutSearchLayoutBinding and LayoutDividerBinding, and their bind checks run as part of this
 * one. The attachment group and the contact group each pair an image, an outer and a title
 * ConstraintLayout, a VBlankView and a VRecyclerView.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The view passed to bind, kept typed as a LinearLayout; getRoot and getRootLayout both return
   * this one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentAllImg;

  @NonNull
  public final ConstraintLayout attachmentLayout;

  @NonNull
  public final VBlankView attachmentNodata;

  @NonNull
  public final VRecyclerView attachmentRecyclerView;

  @NonNull
  public final ConstraintLayout attachmentTitleLayout;

  @NonNull
  public final ImageView contactAllImg;

  @NonNull
  public final ConstraintLayout contactLayout;

  @NonNull
  public final VBlankView contactNodata;

  @NonNull
  public final VRecyclerView contactRecyclerView;

  @NonNull
  public final ConstraintLayout contactTitleLayout;

  /**
   * A binding for the included search layout rather than a bare view; its searchFixedView is
   * reached through this field.
   */
  @NonNull
  public final LayoutSearchLayoutBinding searchView;

  /**
   * A binding for the included divider; see bind for why its root and its listDivider are the same
   * view here.
   */
  @NonNull
  public final LayoutDividerBinding listDivider;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final VDivider splitLine;

  /**
   * Private, so bind is the only way to create an instance, and every field is set once and
   * non-null.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachmentAllImg,
      @NonNull ConstraintLayout attachmentLayout, @NonNull VBlankView attachmentNodata,
      @NonNull VRecyclerView attachmentRecyclerView, @NonNull ConstraintLayout attachmentTitleLayout,
      @NonNull ImageView contactAllImg, @NonNull ConstraintLayout contactLayout,
      @NonNull VBlankView contactNodata, @NonNull VRecyclerView contactRecyclerView,
      @NonNull ConstraintLayout contactTitleLayout, @NonNull LayoutSearchLayoutBinding searchView,
      @NonNull LayoutDividerBinding listDivider, @NonNull NestedScrollView nestedScrollView,
      @NonNull VDivider splitLine) {
    this.rootView = rootView;
    this.attachmentAllImg = attachmentAllImg;
    this.attachmentLayout = attachmentLayout;
    this.attachmentNodata = attachmentNodata;
    this.attachmentRecyclerView = attachmentRecyclerView;
    this.attachmentTitleLayout = attachmentTitleLayout;
    this.contactAllImg = contactAllImg;
    this.contactLayout = contactLayout;
    this.contactNodata = contactNodata;
    this.contactRecyclerView = contactRecyclerView;
    this.contactTitleLayout = contactTitleLayout;
    this.searchView = searchView;
    this.listDivider = listDivider;
    this.nestedScrollView = nestedScrollView;
    this.splitLine = splitLine;
  }

  /**
   * Meets the ViewBinding contract with a plain View; callers that need LinearLayout methods use
   * getRootLayout, which returns the same object.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * layout params and attaching is left to addView below. attachToParent true needs a non-null
   * parent, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown while the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains every ID listed below; each lookup searches
   * rootView and its descendants.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when the block is left early.
    String missingId;
    // Each lookup sets missingId before it searches and breaks on null, so the throw always
    // reports the name that was last assigned. Example: if the first four views are present and
    // fragment_mine_attachment_title_layout is not, the message is "Missing required view with ID:
    // fragmentMineAttachmentTitleLayout".
    missingId: {
      missingId = "fragmentMineAttachmentAllImg";
      ImageView attachmentAllImg = rootView.findViewById(R.id.fragment_mine_attachment_all_img);
      if (attachmentAllImg == null) {
        break missingId;
      }

      missingId = "fragmentMineAttachmentLayout";
      ConstraintLayout attachmentLayout = rootView.findViewById(R.id.fragment_mine_attachment_layout);
      if (attachmentLayout == null) {
        break missingId;
      }

      missingId = "fragmentMineAttachmentNodata";
      VBlankView attachmentNodata = rootView.findViewById(R.id.fragment_mine_attachment_nodata);
      if (attachmentNodata == null) {
        break missingId;
      }

      missingId = "fragmentMineAttachmentRecyclerview";
      VRecyclerView attachmentRecyclerView = rootView.findViewById(R.id.fragment_mine_attachment_recyclerview);
      if (attachmentRecyclerView == null) {
        break missingId;
      }

      missingId = "fragmentMineAttachmentTitleLayout";
      ConstraintLayout attachmentTitleLayout = rootView.findViewById(R.id.fragment_mine_attachment_title_layout);
      if (attachmentTitleLayout == null) {
        break missingId;
      }

      missingId = "fragmentMineContactAllImg";
      ImageView contactAllImg = rootView.findViewById(R.id.fragment_mine_contact_all_img);
      if (contactAllImg == null) {
        break missingId;
      }

      missingId = "fragmentMineContactLayout";
      ConstraintLayout contactLayout = rootView.findViewById(R.id.fragment_mine_contact_layout);
      if (contactLayout == null) {
        break missingId;
      }

      missingId = "fragmentMineContactNodata";
      VBlankView contactNodata = rootView.findViewById(R.id.fragment_mine_contact_nodata);
      if (contactNodata == null) {
        break missingId;
      }

      missingId = "fragmentMineContactRecyclerview";
      VRecyclerView contactRecyclerView = rootView.findViewById(R.id.fragment_mine_contact_recyclerview);
      if (contactRecyclerView == null) {
        break missingId;
      }

      missingId = "fragmentMineContactTitleLayout";
      ConstraintLayout contactTitleLayout = rootView.findViewById(R.id.fragment_mine_contact_title_layout);
      if (contactTitleLayout == null) {
        break missingId;
      }

      missingId = "fragmentMineSearchview";
      // Looked up as a plain View because the type of the included root is checked by
      // LayoutSearchLayoutBinding.bind. That method casts it to FrameLayout and can throw its own
      // NullPointerException for searchFixedView.
      View searchView = rootView.findViewById(R.id.fragment_mine_searchview);
      if (searchView == null) {
        break missingId;
      }
      LayoutSearchLayoutBinding binding_searchView = LayoutSearchLayoutBinding.bind(searchView);

      missingId = "listDivider";
      View listDivider = rootView.findViewById(R.id.list_divider);
      if (listDivider == null) {
        break missingId;
      }
      // LayoutDividerBinding.bind searches for R.id.list_divider again, starting at this same
      // view. findViewById also matches the view it is called on, so the divider binding's root
      // and its listDivider are this one view.
      LayoutDividerBinding binding_listDivider = LayoutDividerBinding.bind(listDivider);

      missingId = "nestedScrollView";
      NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
      if (nestedScrollView == null) {
        break missingId;
      }

      missingId = "splitLine";
      VDivider splitLine = rootView.findViewById(R.id.split_line);
      if (splitLine == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root of another type fails here
      // with ClassCastException, not with the NullPointerException below.
      return new FragmentMineBinding((LinearLayout) rootView, attachmentAllImg, attachmentLayout,
          attachmentNodata, attachmentRecyclerView, attachmentTitleLayout, contactAllImg,
          contactLayout, contactNodata, contactRecyclerView, contactTitleLayout, binding_searchView,
          binding_listDivider, nestedScrollView, splitLine);
    }
    // Reached only through break, so missingId is always assigned at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
