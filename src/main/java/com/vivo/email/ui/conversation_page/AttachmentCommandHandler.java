package com.vivo.email.ui.conversation_page;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.main.attachment.AttachmentListItemView;

/**
 * A {@link AsyncQueryHandler} that handles the command executions for the {@link
 * AttachmentActionHandler}
 */
public class AttachmentCommandHandler extends AsyncQueryHandler {
    /**
     * Runs updates on the handler's worker thread and delivers completion through the cookie.
     */
    private static final String TAG = AttachmentCommandHandler.class.getSimpleName();

    /**
     * Creates a new instance of {@link AttachmentCommandHandler}.
     *
     * @param context The {@link Context} to use.
     */
    public AttachmentCommandHandler(final Context context) {
        super(context.getContentResolver());
    }

    /**
     * Updates a attachment record using the db handler thread
     *
     * @param uri The uri of the doc to update
     * @param values {@link ContentValues} with data to update
     */
    public void updateRecord(final Uri uri, final ContentValues values) {
        // A null cookie means no view is refreshed once the update completes.
        startUpdate(0, null, uri, values, null, null);
    }

    /**
     * Updates a attachment record using the db handler thread.  This allows you to pass in a token,
     * which can be provided to the callback for any future processing.
     * @param uri The uri of the doc to update
     * @param token Cookie that allows the results to be processed correctly
     * @param values {@link ContentValues} with data to update
     */
    public void updateRecordWithToken(final Uri uri, final Object token, final ContentValues values) {
        startUpdate(0, token, uri, values, null, null);
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        EmailLog.e(TAG, "onUpdateComplete for result: %d", result);
        // A cookie that is neither item type is ignored.
        if (null == cookie) {
            return;
        }
        if(cookie instanceof AttachmentListItemView) {
            ( (AttachmentListItemView) cookie).updateDownloadStatus();
        }
        // Clearing the pending flag before the refresh lets the bar redraw in its settled state.
        if(cookie instanceof MessageAttachmentBar) {
            ((MessageAttachmentBar)cookie).setUpdatePending(false);
            ((MessageAttachmentBar)cookie).refresh();
        }
    }
}
