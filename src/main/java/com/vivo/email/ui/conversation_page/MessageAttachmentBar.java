package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.mail.providers.Attachment;
import com.android.mail.utils.AttachmentUtils;
import com.vivo.email.R;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.ui.main.attachment.AttachmentDownloadNotifier;

import java.util.List;

/**
 * The row under a message that shows one of its attachments: its name, and its size or how its
 * download goes. A tap opens it, loading it from the server first when it is not on the phone yet.
 * While an update of the attachment record is pending the row keeps its state; refresh() redraws
 * it once the update is done.
 */
public class MessageAttachmentBar extends LinearLayout implements AttachmentViewInterface, View.OnClickListener {
    private boolean updatePending;
    private final TextView titleView;
    private final TextView subtitleView;
    /** "Download", shown while the attachment is not on the phone. */
    private final TextView downloadView;
    private Attachment attachment;
    /** All attachments of the message: an image opens in the gallery among the others. */
    private List<Attachment> attachments;
    private AttachmentActionHandler actionHandler;

    public MessageAttachmentBar(Context context) {
        this(context, null);
    }

    public MessageAttachmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        downloadView = new TextView(context);
        downloadView.setText(R.string.btn_donwload_attachment);
        addView(titleView);
        addView(subtitleView);
        addView(downloadView);
        setOnClickListener(this);
    }

    /** Shows one of the message's attachments. */
    public void render(Attachment attachment, List<Attachment> attachments, FragmentManager fragmentManager) {
        this.attachment = attachment;
        this.attachments = attachments;
        if (actionHandler == null) {
            actionHandler = new AttachmentActionHandler(getContext(), this);
        }
        actionHandler.setFragmentManager(fragmentManager);
        actionHandler.setAttachment(attachment);
        actionHandler.refreshProgress(false);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public void onClick(View v) {
        if (attachment.contentUri != null) {
            AttachmentActionUtil.openAttachment(getContext(), attachment, attachments);
        } else if (!attachment.isDownloading()) {
            // The download notifier opens the pending attachment once it is loaded.
            AttachmentDownloadNotifier.putAttachment(attachment, true);
            AttachmentActionUtil.downloadWithNetworkCheck(getContext(), attachment, false);
        }
    }

    @Override
    public void refreshView() {
        titleView.setText(attachment.getName());
        subtitleView.setText(attachment.isDownloading()
                ? getContext().getString(R.string.attachment_item_downloading_state)
                : AttachmentUtils.formatSize(getContext(), attachment.size));
    }

    @Override
    public void showDownloadPrompt() {
        Toast.makeText(getContext(), R.string.attachment_tip_downloaded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setDownloadEnabled(boolean enable) {
        downloadView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setUpdatePending(boolean updatePending) {
        this.updatePending = updatePending;
    }

    public void refresh() {
        if (updatePending) {
            return;
        }
        if (attachment != null) {
            refreshView();
        }
        requestLayout();
        invalidate();
    }
}
