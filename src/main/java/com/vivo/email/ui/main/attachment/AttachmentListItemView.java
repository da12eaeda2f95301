/*
 * Displays one attachment row in a list and carries out what the user does with it. A row tap
 * either toggles selection (edit or pick mode) or opens the attachment. The download and cancel
 * buttons start or stop a download. The overflow button opens a popup of save, share, forward and
 * delete actions, which handleMenuAction runs through AttachmentActionUtil. Below the TIRAMISU
 * target SDK, each file action first passes through a storage permission request. The attachment
 * and mode come from setAttachment and setMode, and updateDownloadStatus redraws the buttons,
 * progress bar and size text from the attachment's state and sizes.
 */
package com.vivo.email.ui.main.attachment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.core.text.BidiFormatter;

import com.android.email.databinding.AttachmentListItemBinding;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.AttachmentUtils;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.email.R;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ContentExs;
import com.vivo.email.content.Uris;
import com.vivo.email.libs.DispositionKt;
import com.vivo.email.ui.main.attachment.v2.AttachmentListAdapter;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.TalkBackManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttachmentListItemView extends SlipCheckableListItem implements AttachmentAnimationUtil.AttachmentIconAnimationListener, PopupWindow.OnDismissListener {
    private static final String LOG_TAG = "AttachmentListItemView";
    private final Context context;
    AttachmentListItemBinding binding;
    PermissionManager permissionManager;
    private Attachment attachment;
    private AttachmentMode mode;
    private AttachmentThumbnailHandler thumbnailHandler;
    private OnAttachmentItemClick itemClickListener;
    /**
     * Set to true once storage access is known to be granted, and never set back to false in this
     * class; openAttachment returns early while it is false.
     */
    private Boolean storagePermitted = false;
    private BidiFormatter bidiFormatter;
    private AttachmentListAdapter adapter;
    /**
     * When true, a row tap selects the row as in pick mode instead of opening the attachment.
     */
    private boolean mOnEdit = false;
    /**
     * The most recently shown popup, kept so that onDismiss can clear its dismiss listeners.
     */
    private VListPopupWindow popupWindow;

    public AttachmentListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        permissionManager = PermissionManager.Companion.getInstance();
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The binding and thumbnailHandler are created here, so setAttachment and
        // setAttachmentNoThumbnail need inflation to have finished first.
        binding = AttachmentListItemBinding.bind(this);
        binding.attachmentVDivider.setFollowColor(false);
        ViewProperties.setNightModes(0, new View[]{binding.overflow, binding.cancelAttachment, binding.downloadAttachment});
        initClickListeners();
        thumbnailHandler = new AttachmentThumbnailHandler(getContext(), binding.attachmentIcon);
        thumbnailHandler.setIconAnimationListener(this);
        ViewProperties.applyDefaultState(binding.progressBar);
    }

    private void initClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick();
            }
        });

        binding.overflow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflowMenu();
            }
        });

        binding.cancelAttachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With TalkBack on, accessibility focus is moved to the download button after one
                // second, so a screen-reader user lands on the next action without searching for
                // it.
                performPrimaryAction();
                if (TalkBackManager.getInstance().isTalkbackEnabled(v.getContext())) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearFocus();
                            binding.downloadAttachment.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                            binding.downloadAttachment.requestFocus();
                        }
                    }, 1000);
                }
            }
        });

        binding.downloadAttachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // False marks an open started from the download button, as opposed to a row tap,
                // when it is queued with AttachmentDownloadNotifier.
                openAttachment(false);
                if (TalkBackManager.getInstance().isTalkbackEnabled(v.getContext())) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearFocus();
                            binding.overflow.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                            binding.overflow.requestFocus();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * The ids are the menu keys built in showMenuPopup: 1 saves, 2 shares, 3 forwards and 4 asks
     * to delete. Any other id does nothing.
     */
    private void handleMenuAction(int itemId) {
        switch (itemId) {
            case 1:
                // Without a permission manager, save does nothing at all, while share still
                // records its t024_001_01_018 call.
                if (permissionManager == null) {
                    break;
                }

                // Below the TIRAMISU target SDK, the save runs only inside the permission callback
                // and only if access was granted; at or above it, the save runs at once.
                if (!TargetSdkAdapter.isTargetSdkAtLeast(getContext(), Build.VERSION_CODES.TIRAMISU)) {
                    permissionManager.requestStoragePermission(((Activity) getContext()), PermissionManager.StorageSceneType.DOWNLOAD_ATTACHMENT, it -> {
                        if (it) {
                            AttachmentActionUtil.saveAttachmentAsync(getContext(), attachment, 0);
                        }
                        EmailLog.e(LOG_TAG, "check storage permission on user click, hasPermission: %s", it);
                        return null;
                    });
                } else {
                    AttachmentActionUtil.saveAttachmentAsync(getContext(), attachment, 0);
                }

                break;
            case 2:
                if (permissionManager != null) {
                    if (!TargetSdkAdapter.isTargetSdkAtLeast(getContext(), Build.VERSION_CODES.TIRAMISU)) {
                        permissionManager.requestStoragePermission((Activity) getContext(), PermissionManager.StorageSceneType.DOWNLOAD_ATTACHMENT, it -> {
                            if (it) {
                                AttachmentActionUtil.shareAttachment(getContext(), attachment);
                            }
                            EmailLog.e(LOG_TAG, "check storage permission on user click, hasPermission: %s", it);
                            return null;
                        });
                    } else {
                        AttachmentActionUtil.shareAttachment(getContext(), attachment);
                    }
                }
                // Each action passes its own value to t024_001_01_018: share 1, forward 2, delete
                // 3. Save records none.
                LocaleRequest.getInstance(getContext()).t024_001_01_018(1);
                break;
            case 3:
                LocaleRequest.getInstance(getContext()).t024_001_01_018(2);
                AttachmentActionUtil.transmitAttachment(getContext(), attachment);
                break;
            case 4:
                LocaleRequest.getInstance(getContext()).t024_001_01_018(3);
                AttachmentActionUtil.confirmDeleteAttachment(getContext(), attachment, this, null);
                break;
            default:
                break;
        }

    }

    /**
     * The primary action on a row that is downloading is to cancel that download.
     */
    private void performPrimaryAction() {
        AttachmentActionUtil.cancelDownload(getContext(), attachment);
    }

    /**
     * Because the permission request may answer asynchronously, storagePermitted can still be
     * false on the first tap below TIRAMISU, and this call then returns without opening. The
     * callback repeats the open once access has been granted.
     */
    private void openAttachment(final boolean fromClick) {
        if (permissionManager != null) {
            if (!TargetSdkAdapter.isTargetSdkAtLeast(getContext(), Build.VERSION_CODES.TIRAMISU)) {
                // This snapshot lets the callback tell a fresh grant apart from access that was
                // already in place when this call began.
                final boolean wasPermitted = storagePermitted;
                // The flag stays true while requestStoragePermission is still running. A callback
                // that answers inside that call therefore does not re-enter openAttachment,
                // because the code below it already sees storagePermitted set. Only a later answer
                // to a first-time request calls openAttachment again.
                final boolean[] pending = {true};
                permissionManager.requestStoragePermission((Activity) getContext(), PermissionManager.StorageSceneType.DOWNLOAD_ATTACHMENT, it -> {
                    if (it) {
                        storagePermitted = true;
                        if (!wasPermitted && !pending[0]) {
                            openAttachment(fromClick);
                        }
                    }
                    EmailLog.e(LOG_TAG, "check storage permission on user click, hasPermission: %s", it);
                    return null;
                });
                // From here on, any callback counts as arriving later.
                pending[0] = false;
            } else {
                storagePermitted = true;
            }
        }

        // With no permission manager the flag keeps its last value, which starts as false.
        if (!storagePermitted) {
            return;
        }

        if (attachment == null) {
            return;
        }

        // There are three outcomes. A running download queues an open for when it finishes. A
        // missing content uri queues the open and starts a download. Otherwise the file opens now,
        // with the adapter's list passed as siblings.
        if (attachment.isDownloading()) {
            EmailLog.e(LOG_TAG, "#%d is loading, opening after loaded.", attachment.id);
            LocaleRequest.getInstance(getContext()).t015_006_01_018(1, attachment.size);
            AttachmentDownloadNotifier.putAttachment(attachment, fromClick);
        } else if (attachment.contentUri == null) {
            // Without a positive id, the id is looked up from the attachment uri, so the queued
            // open and the log refer to a real row.
            if (attachment.id <= 0 && attachment.uri != null) {
                attachment.id = ContentExs.queryAttachmentId(attachment.uri, 1);
            }

            EmailLog.e(LOG_TAG, "#%d will open after loaded.", attachment.id);
            LocaleRequest.getInstance(getContext()).t015_006_01_018(1, attachment.size);
            AttachmentDownloadNotifier.putAttachment(attachment, fromClick);
            AttachmentActionUtil.downloadWithNetworkCheck(getContext(), attachment, false);
        } else {
            LocaleRequest.getInstance(getContext()).t015_006_01_018(2, attachment.size);
            // Without an adapter, an empty list is passed, so only this attachment is given to the
            // opener.
            List<Attachment> attachments = Collections.emptyList();
            if (adapter != null) {
                attachments = adapter.getAttachments();
            }
            AttachmentActionUtil.openAttachment(getContext(), attachment, attachments);
        }
    }

    private void handleItemClick() {
        // Edit and pick modes need the view tag to be an Integer position and the attachment to be
        // set.
        if (mOnEdit || (mode == AttachmentMode.MODE_PICK)) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick((Integer) getTag(), attachment);
            }
            // The flag flips after the listener is told, so the listener sees the value from
            // before the tap.
            attachment.selected = !attachment.selected;
        } else {
            openAttachment(true);
        }
    }

    private void showOverflowMenu() {
        showMenuPopup(binding.overflow);
    }

    /**
     * True when state is 3 or a local content uri exists. updateActionButtons shows the overflow
     * button in either case.
     */
    private boolean isErrorState() {
        return ((attachment.state == 3) || (attachment.contentUri != null));
    }

    private void showMenuPopup(final View anchorView) {
        // LinkedHashMap keeps insertion order, so after removals the values and keys still line up
        // with the popup's list positions.
        final Map<Integer, VDropDownListItem> menu = new LinkedHashMap<Integer, VDropDownListItem>(4) {{
            put(1, new VDropDownListItem(context.getString(R.string.attachment_item_action_save)));
            put(2, new VDropDownListItem(context.getString(R.string.attachment_item_action_share)));
            put(3, new VDropDownListItem(context.getString(R.string.attachment_item_action_emailtransmit)));
            put(4, new VDropDownListItem(context.getString(R.string.delete_action)));
        }};

        // Forwarding is only offered for attachments held by the email provider or TNEF results
        String type;
        // Without a local content uri there is no authority, so forwarding is not offered.
        Uri uri = attachment.contentUri == null ? null : Uris.normalizeScheme(attachment.contentUri);
        type = uri == null ? null : uri.getAuthority();
        // In TNEF results mode, forwarding is kept whatever the authority is.
        if (!EmailContent.Attachment.AUTHORITY.equals(type) && mode != AttachmentMode.MODE_TNEF_RESULTS) {
            menu.remove(3);
        }

        if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
            // TNEF results cannot be deleted from this menu.
            menu.remove(4);
        }

        List<VDropDownListItem> list = new ArrayList<>(menu.values());
        popupWindow = new VListPopupWindow(getContext());
        popupWindow.setItemList(list);
        popupWindow.setVerticalGap(SpaceSystemHelper.INSTANCE.getNavBarHeight());
        popupWindow.setAnchorView(anchorView);
        float fontScale = FontScaleHelper.getInstance().getScaleForLevel(3);
        // In RTL layouts no offset is applied. Otherwise the dimension is scaled by the font scale
        // for level 3.
        popupWindow.setHorizontalOffset(DispositionKt.isRtl(anchorView) ? 0 : (int) (getResources().getDimensionPixelOffset(R.dimen.list_popup_horizontal) * fontScale));
        popupWindow.setModal(true);
        // keys[position] maps a tapped row back to its action id. For example, with forwarding
        // removed, the list is save, share, delete, and position 2 gives key 4.
        Integer[] keys = menu.keySet().toArray(new Integer[0]);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleMenuAction(keys[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(this);
        popupWindow.show();
        // The overflow button stays disabled while the popup is shown, and onDismiss enables it
        // again.
        setOverflowViewEnable(false);
    }

    private void setOverflowViewEnable(boolean enable) {
        binding.overflow.setEnabled(enable);
    }

    /**
     * Needs an attachment to be set.
     */
    public boolean isDownloading() {
        return attachment.isDownloading();
    }

    /**
     * A download can start only with no local content uri and a state of 0, 1 or 5.
     */
    public boolean canDownload() {
        if (attachment.contentUri != null) {
            return false;
        }

        final int state = attachment.state;

        return (state == 0 || state == 1 ||
                state == 5);
    }

    /**
     * Every action view is hidden first, so in pick mode, or when no branch matches, the row shows
     * none of them.
     */
    public void updateActionButtons() {
        binding.cancelAttachment.setVisibility(INVISIBLE);
        binding.downloadAttachment.setVisibility(INVISIBLE);
        binding.overflow.setVisibility(INVISIBLE);
        binding.ivAttNotDownloaded.setVisibility(INVISIBLE);
        if (mode == AttachmentMode.MODE_PICK) {
            return;
        }

        // The order of checks matters. canDownload already excludes a present content uri, so
        // isErrorState is reached only with state 3 or a content uri, and isDownloading applies
        // only when neither holds.
        if (canDownload()) {
            binding.ivAttNotDownloaded.setVisibility(VISIBLE);
            binding.downloadAttachment.setVisibility(VISIBLE);
        } else if (isErrorState()) {
            binding.ivAttNotDownloaded.setVisibility(INVISIBLE);
            binding.overflow.setVisibility(VISIBLE);
        } else if (isDownloading()) {
            binding.ivAttNotDownloaded.setVisibility(VISIBLE);
            binding.cancelAttachment.setVisibility(VISIBLE);
        }
    }

    public void updateDownloadStatus() {
        updateActionButtons();

        // While downloading, the progress layout replaces the sender, date and size texts.
        // Otherwise they are shown again.
        setTextViewVisible(isDownloading() ? INVISIBLE : VISIBLE);

        if (isDownloading()) {
            int progress = 0;
            long total = attachment.size;
            if (total > 0) {
                // The percentage is integer arithmetic, for example 300 of 1000 bytes gives 30. A
                // size of zero keeps progress at 0 and shows the waiting text.
                progress = (int) (attachment.downloadedSize * 100 / total);
            }
            if (progress > 0) {
                binding.attachmentDownloadState.setText(getContext().getString(R.string.attachment_item_downloading_state));
                binding.attachmentDownloadingSize.setVisibility(VISIBLE);
            } else {
                binding.attachmentDownloadState.setText(getContext().getString(R.string.attachment_item_waiting_state));
                binding.attachmentDownloadingSize.setVisibility(INVISIBLE);
            }
            // Math.max keeps a negative downloaded size from giving the bar a negative progress.
            binding.progressBar.setProgress(Math.max(progress, 0));
            binding.progressBar.setVisibility(VISIBLE);
            binding.attachmentDownloadingSize.setText(getDownloadingSize());
        } else {
            binding.progressBar.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onIconAnimationReady(Bitmap bitmap, Attachment attachmentInstance) {
        AttachmentAnimationUtil.animateThumbnailSwap(bitmap, attachmentInstance, binding.attachmentIcon, binding.attachmentImageIcon, binding.progressBar, binding.overflow, binding.layoutDownloading, binding.attachmentFrom, binding.attachmentSize, binding.attachmentDate);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public AttachmentListItemBinding getBinding() {
        return binding;
    }

    /**
     * Returns an empty string until a BidiFormatter has been set. Otherwise it builds the wrapped
     * downloaded size, a slash, and the wrapped total.
     */
    public String getDownloadingSize() {
        String size = "";

        if (bidiFormatter != null) {
            size = bidiFormatter.unicodeWrap(AttachmentUtils.formatSize(context,
                    attachment.downloadedSize));
            // If formatting gives nothing, the text falls back to the bytes string with "0".
            if (TextUtils.isEmpty(size)) {
                size = getContext().getString(R.string.bytes, "0");
            }

            // When more bytes have arrived than the stated size, only the total is shown, so the
            // text never reads as more than 100 percent.
            if (attachment.downloadedSize > attachment.size) {
                size = bidiFormatter.unicodeWrap(AttachmentUtils.formatSize(context,
                        attachment.size));
            } else {
                size += "/" + bidiFormatter.unicodeWrap(AttachmentUtils.formatSize(context,
                        attachment.size));
            }

            return size;
        }
        return size;
    }

    public AttachmentThumbnailHandler getThumbnailHandler() {
        return thumbnailHandler;
    }

    @Override
    public void onDismiss() {
        if (popupWindow != null) {
            popupWindow.clearDismissListeners();
        }
        setOverflowViewEnable(true);
    }

    /**
     * Resets the icon to the default file icon for the attachment's type. setAttachmentNoThumbnail
     * rebinds without touching the current image.
     */
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        this.thumbnailHandler.setAttachment(this.attachment);
        this.thumbnailHandler.setThumbnailToDefault();
    }

    public void setAttachmentItemClickListener(OnAttachmentItemClick listener) {
        this.itemClickListener = listener;
    }

    public void setAttachmentListAdapter(AttachmentListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAttachmentNoThumbnail(Attachment attachment) {
        this.attachment = attachment;
        this.thumbnailHandler.setAttachment(this.attachment);
    }

    /**
     * Only the first non-null formatter is kept. Once one is set, later calls are ignored.
     */
    public void setBidiFormatter(BidiFormatter bidiFormatter) {
        if (this.bidiFormatter == null) {
            this.bidiFormatter = bidiFormatter;
        }
    }

    public void setMode(AttachmentMode mode) {
        this.mode = mode;
    }

    public void setOnEdit(boolean isEdit) {
        this.mOnEdit = isEdit;
    }

    /**
     * The downloading layout always takes the opposite visibility to the sender, date and size
     * texts.
     */
    public void setTextViewVisible(int visibility) {
        binding.layoutDownloading.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
        binding.attachmentFrom.setVisibility(visibility);
        binding.attachmentDate.setVisibility(visibility);
        binding.attachmentSize.setVisibility(visibility);
    }
}
