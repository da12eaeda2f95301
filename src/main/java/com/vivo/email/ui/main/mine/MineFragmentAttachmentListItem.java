/*
 * Shows one attachment as a list row. onFinishInflate binds the child views, wires the row and
 * cancel-button clicks and creates the thumbnail handler, so the setters and loadThumbnail work
 * only after inflation. A click first checks storage permission. It then either waits for a
 * running download, or starts a download and opens the attachment afterwards, or opens the local
 * copy at once. refreshProgress swaps the details for a progress bar and cancel button while
 * downloading, and loadThumbnail picks a real or default thumbnail.
 */
package com.vivo.email.ui.main.mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.email.databinding.ItemMineAttachmentLayoutBinding;
import com.android.mail.providers.Attachment;
import com.android.mail.ui.ThumbnailLoadTask;
import com.android.mail.utils.EmailLog;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ContentExs;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.ui.main.attachment.AttachmentDownloadNotifier;
import com.vivo.email.ui.main.attachment.AttachmentPreviewCache;
import com.vivo.email.ui.main.attachment.AttachmentThumbnailHandler;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.MimeTypes;

/**
 * 附件显示控件
 */
public class MineFragmentAttachmentListItem extends ConstraintLayout implements View.OnClickListener {

    /**
     * 上下文
     */
    private final Context context;
    /**
     * 视图管理类
     */
    private ItemMineAttachmentLayoutBinding viewBinding;
    /**
     * 是否有存储权限
     */
    private Boolean storagePermissionGranted = false;
    /**
     * 缩略图处理类
     */
    private AttachmentThumbnailHandler thumbnailHandler;
    /**
     * 附件
     */
    private Attachment attachment;
    /**
     * 权限检测
     */
    PermissionManager permissionManager = PermissionManager.Companion.getInstance();

    public MineFragmentAttachmentListItem(Context context) {
        this(context, null);
    }

    public MineFragmentAttachmentListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFragmentAttachmentListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Needs onFinishInflate to have run, because thumbnailHandler is created there. The thumbnail
     * is reset to the default image, which stays until loadThumbnail replaces it.
     */
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        thumbnailHandler.setAttachment(attachment);
        thumbnailHandler.showDefaultThumbnail();
    }

    /**
     * Same as setAttachment but leaves whatever thumbnail the handler currently shows.
     */
    public void setAttachmentNoThumbnail(Attachment attachment) {
        this.attachment = attachment;
        thumbnailHandler.setAttachment(attachment);
    }

    public ItemMineAttachmentLayoutBinding getViewBinding() {
        return this.viewBinding;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 绑定视图
        viewBinding = ItemMineAttachmentLayoutBinding.bind(this);
        // 适配深:夜间模式color
        ViewProperties.resetNightModeForView(viewBinding.thumbnail);
        // 添加ClickListener
        setOnClickListener(this);
        // Reads the attachment field at click time, so it cancels whichever attachment was set
        // last.
        viewBinding.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消下载
                AttachmentActionUtil.cancelDownload(context, attachment);
            }
        });

        // 适配深:夜间模式color
        ViewProperties.resetNightModeForView(viewBinding.iconView);

        // Created after binding because it draws into the bound thumbnail view; both setters and
        // loadThumbnail call into it.
        thumbnailHandler = new AttachmentThumbnailHandler(getContext(), viewBinding.thumbnail);
    }

    @Override
    public void onClick(View v) {
        if (permissionManager != null) {
            // Below target SDK 33 the manager checks storage permission; from 33 up no check is
            // made and the flag is set at once. The cast requires the view's context to be an
            // Activity, otherwise it throws ClassCastException.
            if(!TargetSdkAdapter.isTargetSdkAtLeast(getContext(), 33)){
                permissionManager.checkStoragePermission((Activity) getContext(), PermissionManager.StorageSceneType.DOWNLOAD_ATTACHMENT, (hasPermission) -> {
                    if(hasPermission){
                        // The flag is only ever set to true, so once granted it stays set for this
                        // row.
                        storagePermissionGranted = true;
                    }
                    EmailLog.d("MineFragmentAttachmentListItem", "check storage permission on user click, hasPermission: %s", hasPermission);
                    return null;
                });
            }else{
                storagePermissionGranted = true;
            }
        }
        // Without the flag the click does nothing more. An attachment must already be set, since
        // its fields are read with no null check.
        if (storagePermissionGranted) {
            // A running download is not restarted; registering with the notifier lets the
            // attachment open once loading ends, as the log line says.
            if (attachment.isDownloading()) {
                EmailLog.d("MineFragmentAttachmentListItem", "#%d is loading, opening after loaded.", attachment.id);
                LocaleRequest.getInstance(getContext()).t015_006_01_018(1, attachment.size);
                AttachmentDownloadNotifier.register(context, attachment);
            } else {
                // A null content URI takes the download branch; a non-null one is opened directly.
                if (attachment.contentUri == null) {
                    // An id of zero or less is parsed from the attachment URI first, so the log
                    // line and the notifier both see the parsed id.
                    if (attachment.id <= 0 && attachment.uri != null) {
                        attachment.id = ContentExs.parseId(attachment.uri, 1);
                    }
                    LocaleRequest.getInstance(getContext()).t015_006_01_018(1, attachment.size);
                    EmailLog.d("MineFragmentAttachmentListItem", "#%d will open after loaded.", attachment.id);
                    // Registered before startDownload is called, as in the downloading branch, so
                    // this download also gets the open-after-load handling.
                    AttachmentDownloadNotifier.register(context, attachment);
                    AttachmentActionUtil.startDownload(getContext(), attachment, false);
                } else {
                    // Passes 2 here against 1 on both download paths.
                    LocaleRequest.getInstance(getContext()).t015_006_01_018(2, attachment.size);
                    AttachmentActionUtil.openAttachment(getContext(), attachment, null);
                }
            }
        }
    }

    public void refreshProgress() {
        if (attachment.isDownloading()) {
            showProgressViews();
            int progress;
            if (attachment.size > 0) {
                // Multiplying by 100L makes the product a long, so it cannot overflow int. For
                // example, 512 of 2048 bytes gives 51200 / 2048 = 25. A size of zero or less skips
                // the division and shows 0.
                progress = (int) ((attachment.downloadedSize * 100L) / attachment.size);
            } else {
                progress = 0;
            }
            // Clamped so a negative downloaded size never sets negative progress.
            viewBinding.progressBar.setProgress(Math.max(progress, 0));
        } else {
            // Outside a download the details come back and both progress views hide.
            viewBinding.attachmentDetails.setVisibility(View.VISIBLE);
            viewBinding.progressBar.setVisibility(View.GONE);
            viewBinding.cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each view is changed only if its visibility differs, so repeated progress refreshes make no
     * redundant setVisibility calls.
     */
    private void showProgressViews() {
        if (viewBinding.attachmentDetails.getVisibility() != View.GONE) {
            viewBinding.attachmentDetails.setVisibility(View.GONE);
        }
        if (viewBinding.progressBar.getVisibility() != View.VISIBLE) {
            viewBinding.progressBar.setVisibility(View.VISIBLE);
        }
        if (viewBinding.cancelButton.getVisibility() != View.VISIBLE) {
            viewBinding.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public void loadThumbnail() {
        // Only images already stored locally get a real preview, through the shared preview cache.
        // Anything else, including images not yet downloaded, shows the default thumbnail.
        if(attachment.isPresentLocally() && MimeTypes.isImage(attachment.getContentType())){
            ThumbnailLoadTask.setupThumbnailPreview(AttachmentPreviewCache.getInstance(), thumbnailHandler, attachment, null);
        } else {
            thumbnailHandler.showDefaultThumbnail();
        }
    }
}
