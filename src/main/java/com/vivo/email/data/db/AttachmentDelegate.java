/*
 * Loads every attachment row from the provider's Attachment2 URI on the io scheduler and turns
 * each row into an Attachment object.
 */
package com.vivo.email.data.db;

import android.content.Context;
import android.database.Cursor;

import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.EmailContent.Attachment;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AttachmentDelegate extends BaseDbDelegate implements AttachmentInterface {


    public AttachmentDelegate(Context context) {
        super(context);
    }

    @Override
    public Observable<List<Attachment>> getAttachments() {
        return createObservable(new Callable<List<Attachment>>() {
            @Override
            public List<Attachment> call() throws Exception {
                // A null projection asks for all columns, and null selection and sort order return
                // every row.
                Cursor cursor = getContext().getContentResolver().query(EmailContent.Attachment2.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);
                // parseAttachments closes the cursor, so nothing may use it afterwards.
                return parseAttachments(cursor);
            }
        });

    }

    /**
     * Converts each row with EmailContent.getContent and skips rows that yield null; an empty
     * cursor gives an empty list, and a null cursor throws ProviderUnavailableException, which the
     * observable reports as an error.
     */
    private List<Attachment> parseAttachments(Cursor cursor) {
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        List<Attachment> attachments = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Attachment attachment = EmailContent.getContent(getContext(), cursor, Attachment.class);
                    if (attachment != null){
                        attachments.add(attachment);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return attachments;
    }
}
