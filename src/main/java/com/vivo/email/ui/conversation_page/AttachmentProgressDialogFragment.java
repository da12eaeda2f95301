package com.vivo.email.ui.conversation_page;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.mail.providers.Attachment;

/**
 * The download progress of one attachment (its argument "attachment"), shown under the tag
 * "attachment-progress"; AttachmentActionHandler moves it on and dismisses it once the file is
 * here.
 */
public class AttachmentProgressDialogFragment extends DialogFragment {
    private Attachment attachment;
    private ProgressDialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        attachment = requireArguments().getParcelable("attachment");
        dialog = new ProgressDialog(requireContext());
        dialog.setTitle(attachment.getName());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax((int) attachment.size);
        dialog.setProgress((int) attachment.downloadedSize);
        dialog.setIndeterminate(true);
        return dialog;
    }

    public boolean isShowingAttachment(Attachment other) {
        return attachment != null && attachment.equals(other);
    }

    public void setProgress(long downloadedSize) {
        dialog.setProgress((int) downloadedSize);
    }

    public boolean isIndeterminate() {
        return dialog.isIndeterminate();
    }

    public void setIndeterminate(boolean indeterminate) {
        dialog.setIndeterminate(indeterminate);
    }
}
