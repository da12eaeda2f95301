package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.mail.providers.Attachment;
import com.android.mail.providers.Message;

/**
 * This class is the central location for handling user actions related to attachments. The
 * appropriate view and attachment operations should be asked to be executed by this class
 */
public class AttachmentActionHandler {
    private FragmentManager fragmentManager;
    private final AttachmentViewInterface view;
    private final Context context;
    private final AttachmentCommandHandler commandHandler;
    private Attachment attachment;
    private String accountId;
    private Message message;
    private final Handler handler;
    private boolean canShowErrorDialog;

    public AttachmentActionHandler(final Context context, final AttachmentViewInterface view) {
        this.commandHandler = new AttachmentCommandHandler(context);
        this.view = view;
        this.context = context;
        this.handler = new Handler();
        canShowErrorDialog = true;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Throws if no fragment manager has been set.
     */
    public boolean isAttachmentProgressShowing() {
        final Fragment fragment = fragmentManager.findFragmentByTag(
                "attachment-progress");
        return (fragment != null && fragment.isVisible());
    }

    /**
     * Sets the account for the current attachment.
     *
     * @param accountId The current account id
     */
    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    /**
     * Sets the current attachment for this handler.
     * @param attachment The attachment to download
     */
    public void setAttachment(final Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Sets the message for this handler.
     * @param message Message containing the attachment
     */
    public void setMessage(final Message message) {
        this.message = message;
    }

    /**
     * Needs the attachment and fragment manager set first; only the view is checked for null.
     */
    public void refreshProgress(boolean onlyDownload) {
        if (view == null) {
            return;
        }
        final boolean enable = attachment.isDownloadEnabled();
        final AttachmentProgressDialogFragment dlgFragment =
                (AttachmentProgressDialogFragment) fragmentManager.findFragmentByTag(
                        "attachment-progress");
        // Progress goes to the dialog only when it shows this same attachment; otherwise just the
        // view's download button is updated.
        if (dlgFragment != null && dlgFragment.isShowingAttachment(attachment)) {
            dlgFragment.setProgress(attachment.downloadedSize);
            // Stays indeterminate only if it already was and download is disabled; enabling
            // download always makes it determinate.
            dlgFragment.setIndeterminate(!enable && dlgFragment.isIndeterminate());

            if (onlyDownload && attachment.isDownloadFinished()) {
                // The dismiss is posted so it runs after the current refresh rather than during
                // it.
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        dlgFragment.dismiss();
                    }
                });
            }
            // State 3 brings up the download prompt, but only while error dialogs are allowed.
            if(attachment.state == 3 && canShowErrorDialog) {
                view.showDownloadPrompt();
            }
        } else {
            view.setDownloadEnabled(enable);
        }
        view.refreshView();
    }
}
