/*
 * Gives typed access to the views of one item_mine_attachment_layout row, whose root is a
 * MineFragmentAttachmentListItem. inflate builds the row from the layout resource and passes it to
 * bind. Only bind creates instances: it resolves seven views by ID in a fixed order and throws a
 * NullPointerException naming the first one absent. A holder of the binding reaches the row's
 * icon, name and size text, its progress bar and its cancel controls through the final fields.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.email.R;
import com.vivo.email.ui.main.mine.MineFragmentAttachmentListItem;
import com.vivo.email.view.AttachmentListImageView;
import com.vivo.email.view.ProgressBarView;

public final class ItemMineAttachmentLayoutBinding implements ViewBinding {
  /**
   * The same object as the view given to bind, kept with its row type so that getRootLayout needs
   * no cast.
   */
  @NonNull
  private final MineFragmentAttachmentListItem rootView;

  /**
   * Found by its own ID lookup under the root. It has the root's type but is the same object only
   * if the root itself carries that ID.
   */
  @NonNull
  public final MineFragmentAttachmentListItem attachmentListItem;

  @NonNull
  public final ImageView downloadCancel;

  @NonNull
  public final ConstraintLayout downloadCancelLayout;

  @NonNull
  public final ProgressBarView downloadProgressBar;

  @NonNull
  public final AttachmentListImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  private ItemMineAttachmentLayoutBinding(@NonNull MineFragmentAttachmentListItem rootView,
      @NonNull MineFragmentAttachmentListItem attachmentListItem,
      @NonNull ImageView downloadCancel, @NonNull ConstraintLayout downloadCancelLayout,
      @NonNull ProgressBarView downloadProgressBar, @NonNull AttachmentListImageView icon,
      @NonNull TextView name, @NonNull TextView size) {
    this.rootView = rootView;
    this.attachmentListItem = attachmentListItem;
    this.downloadCancel = downloadCancel;
    this.downloadCancelLayout = downloadCancelLayout;
    this.downloadProgressBar = downloadProgressBar;
    this.icon = icon;
    this.name = name;
    this.size = size;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public MineFragmentAttachmentListItem getRootLayout() {
    return rootView;
  }

  /**
   * No parent, so the row gets no layout params from a list container and is left unattached.
   */
  @NonNull
  public static ItemMineAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout params, because inflate is called with attachToRoot false.
   * attachToParent true with a null parent fails in addView.
   */
  @NonNull
  public static ItemMineAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_attachment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MineFragmentAttachmentListItem that contains all seven IDs.
   */
  @NonNull
  public static ItemMineAttachmentLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when the block is left early.
    String missingId;
    // Lookups run in field order. Example: with the icon present and item_mine_attachment_name
    // absent, the exception reads "Missing required view with ID: itemMineAttachmentName" and size
    // is never searched.
    missingId: {
      missingId = "fragmentMineAttachmentListItem";
      MineFragmentAttachmentListItem attachmentListItem = rootView.findViewById(R.id.fragment_mine_attachment_list_item);
      if (attachmentListItem == null) {
        break missingId;
      }

      missingId = "itemMineAttachmentDownloadCancel";
      ImageView downloadCancel = rootView.findViewById(R.id.item_mine_attachment_download_cancel);
      if (downloadCancel == null) {
        break missingId;
      }

      missingId = "itemMineAttachmentDownloadCancelLayout";
      ConstraintLayout downloadCancelLayout = rootView.findViewById(R.id.item_mine_attachment_download_cancel_layout);
      if (downloadCancelLayout == null) {
        break missingId;
      }

      missingId = "itemMineAttachmentDownloadProgressbar";
      ProgressBarView downloadProgressBar = rootView.findViewById(R.id.item_mine_attachment_download_progressbar);
      if (downloadProgressBar == null) {
        break missingId;
      }

      missingId = "itemMineAttachmentIcon";
      AttachmentListImageView icon = rootView.findViewById(R.id.item_mine_attachment_icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "itemMineAttachmentName";
      TextView name = rootView.findViewById(R.id.item_mine_attachment_name);
      if (name == null) {
        break missingId;
      }

      missingId = "itemMineAttachmentSize";
      TextView size = rootView.findViewById(R.id.item_mine_attachment_size);
      if (size == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; a root of another type then fails
      // this cast with ClassCastException.
      return new ItemMineAttachmentLayoutBinding((MineFragmentAttachmentListItem) rootView,
          attachmentListItem, downloadCancel, downloadCancelLayout, downloadProgressBar, icon, name,
          size);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
