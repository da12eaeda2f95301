/*
 * Binds the views of the attachment list item layout to typed fields, so callers reach each child
 * without doing their own lookups. A caller gets an instance either from inflate, which builds the
 * layout and hands its root to bind, or by calling bind directly on a root that was inflated
 * elsewhere. bind looks up twenty-one child views by id in a fixed order. If any one is not found,
 * it throws with that id's resource name; otherwise it casts the root to AttachmentListItemView
 * and passes everything to the private constructor. After that the instance only holds these
 * references and has no other state.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.ui.main.attachment.AttachmentListItemView;
import com.vivo.email.view.AttachmentListImageView;
import com.vivo.email.view.ProgressBarView;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * of the one root it was made from. Binding a different or re-inflated root needs a new instance
 * from bind.
 */
public final class AttachmentListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the custom item view so callers need no
   * cast.
   */
  @NonNull
  private final AttachmentListItemView rootView;

  @NonNull
  public final TextView attachmentDate;

  @NonNull
  public final TextView attachmentDownloadState;

  @NonNull
  public final TextView attachmentDownloadingSize;

  @NonNull
  public final TextView attachmentFrom;

  @NonNull
  public final AttachmentListImageView attachmentIcon;

  @NonNull
  public final ImageView attachmentImageIcon;

  @NonNull
  public final RelativeLayout attachmentItemContent;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final TextView attachmentSize;

  @NonNull
  public final VDivider attachmentVDivider;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final ImageButton cancelAttachment;

  @NonNull
  public final VDivider divider;

  @NonNull
  public final ImageButton downloadAttachment;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final AppCompatImageView ivAttNotDownloaded;

  @NonNull
  public final LinearLayout layoutDownloading;

  @NonNull
  public final RelativeLayout layoutFrom;

  @NonNull
  public final ImageView overflow;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Private, so instances come only from bind, which has already found every argument under the
   * same root. It only stores the references.
   */
  private AttachmentListItemBinding(@NonNull AttachmentListItemView rootView,
      @NonNull TextView attachmentDate, @NonNull TextView attachmentDownloadState,
      @NonNull TextView attachmentDownloadingSize, @NonNull TextView attachmentFrom,
      @NonNull AttachmentListImageView attachmentIcon, @NonNull ImageView attachmentImageIcon,
      @NonNull RelativeLayout attachmentItemContent, @NonNull TextView attachmentName,
      @NonNull TextView attachmentSize, @NonNull VDivider attachmentVDivider,
      @NonNull FrameLayout buttonLayout, @NonNull ImageButton cancelAttachment,
      @NonNull VDivider divider, @NonNull ImageButton downloadAttachment,
      @NonNull FrameLayout iconLayout, @NonNull AppCompatImageView ivAttNotDownloaded,
      @NonNull LinearLayout layoutDownloading, @NonNull RelativeLayout layoutFrom,
      @NonNull ImageView overflow, @NonNull ProgressBarView progressBar,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.attachmentDate = attachmentDate;
    this.attachmentDownloadState = attachmentDownloadState;
    this.attachmentDownloadingSize = attachmentDownloadingSize;
    this.attachmentFrom = attachmentFrom;
    this.attachmentIcon = attachmentIcon;
    this.attachmentImageIcon = attachmentImageIcon;
    this.attachmentItemContent = attachmentItemContent;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.attachmentVDivider = attachmentVDivider;
    this.buttonLayout = buttonLayout;
    this.cancelAttachment = cancelAttachment;
    this.divider = divider;
    this.downloadAttachment = downloadAttachment;
    this.iconLayout = iconLayout;
    this.ivAttNotDownloaded = ivAttNotDownloaded;
    this.layoutDownloading = layoutDownloading;
    this.layoutFrom = layoutFrom;
    this.overflow = overflow;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
  }

  /**
   * Returns the root that was given to bind. For inflate that is the freshly inflated layout,
   * whether or not it was added to a parent.
   */
  @Override
  @NonNull
  public AttachmentListItemView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container. The
   * caller must add it to a view group before it can show.
   */
  @NonNull
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Attach is false here, and
    // adding happens below, so bind always runs on the same root either way.
    View root = inflater.inflate(R.layout.attachment_list_item, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A layout that lacks any bound id, or holds a view of another class under one, makes this throw
   * rather than return a partly filled binding.
   */
  @NonNull
  public static AttachmentListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break skips the return and jumps to the error code below, with id still holding the
    // lookup that failed.
    missingId: {
      // id is set before each lookup so that a miss names this view in the error. If several ids
      // are missing, only the first one in this order is reported.
      id = R.id.attachment_date;
      // The search covers the views below rootView but not rootView itself. The result takes the
      // declared variable's type, so a view of another class under this id throws
      // ClassCastException at this assignment instead of being reported as missing.
      TextView attachmentDate = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDate == null) {
        break missingId;
      }

      id = R.id.attachment_download_state;
      TextView attachmentDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDownloadState == null) {
        break missingId;
      }

      id = R.id.attachment_downloading_size;
      TextView attachmentDownloadingSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDownloadingSize == null) {
        break missingId;
      }

      id = R.id.attachment_from;
      TextView attachmentFrom = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFrom == null) {
        break missingId;
      }

      id = R.id.attachment_icon;
      AttachmentListImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachment_image_icon;
      ImageView attachmentImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageIcon == null) {
        break missingId;
      }

      id = R.id.attachment_item_content;
      RelativeLayout attachmentItemContent = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemContent == null) {
        break missingId;
      }

      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      TextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.attachment_vDivider;
      VDivider attachmentVDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachmentVDivider == null) {
        break missingId;
      }

      id = R.id.button_layout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cancel_attachment;
      ImageButton cancelAttachment = ViewBindings.findChildViewById(rootView, id);
      if (cancelAttachment == null) {
        break missingId;
      }

      id = R.id.divider;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_attachment;
      ImageButton downloadAttachment = ViewBindings.findChildViewById(rootView, id);
      if (downloadAttachment == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.iv_att_not_downloaded;
      AppCompatImageView ivAttNotDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (ivAttNotDownloaded == null) {
        break missingId;
      }

      id = R.id.layout_downloading;
      LinearLayout layoutDownloading = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloading == null) {
        break missingId;
      }

      id = R.id.layout_from;
      RelativeLayout layoutFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrom == null) {
        break missingId;
      }

      id = R.id.overflow;
      ImageView overflow = ViewBindings.findChildViewById(rootView, id);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root must itself be an AttachmentListItemView. A root of any other class passes all
      // twenty-one lookups above and then fails on this cast.
      return new AttachmentListItemBinding((AttachmentListItemView) rootView, attachmentDate,
          attachmentDownloadState, attachmentDownloadingSize, attachmentFrom, attachmentIcon,
          attachmentImageIcon, attachmentItemContent, attachmentName, attachmentSize,
          attachmentVDivider, buttonLayout, cancelAttachment, divider, downloadAttachment,
          iconLayout, ivAttNotDownloaded, layoutDownloading, layoutFrom, overflow, progressBar,
          relativeLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
