package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.LongSparseArray;

import com.vivo.email.lang.ReadLongSparseArray;
import com.vivo.email.lang.WriteLongSparseArray;

/**
 * Which mailboxes of an account are synced: the account's MailboxListStatus rows hold in
 * statusSequence a map of mailbox id to status, as the lang package's LongSparseArray writer puts
 * it in one string. Status 1 means synced; a mailbox with no entry is not synced.
 */
public class MailboxSyncController {
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/mailboxListStatus");
    public static final int STATUS_SYNC = 1;

    private final Context context;

    public MailboxSyncController(Context context) {
        this.context = context;
    }

    /** The sequence of an account whose one synced mailbox is this. */
    public static String statusSequenceOf(long mailboxId) {
        LongSparseArray<Integer> statuses = new LongSparseArray<>();
        statuses.put(mailboxId, STATUS_SYNC);
        return new WriteLongSparseArray.IntValues(statuses).toBase64String();
    }

    public static String statusSequenceOf(int mailboxId) {
        return statusSequenceOf((long) mailboxId);
    }

    public static LongSparseArray<Integer> querySyncStatuses(Context context, long accountId) {
        LongSparseArray<Integer> statuses = new LongSparseArray<>();
        Cursor c = context.getContentResolver().query(CONTENT_URI, new String[]{"statusSequence"},
                "accountId=?", new String[]{String.valueOf(accountId)}, null);
        if (c == null) {
            return statuses;
        }
        try {
            while (c.moveToNext()) {
                String sequence = c.getString(0);
                if (sequence == null) continue;
                LongSparseArray<Integer> row = new ReadLongSparseArray.IntValues(sequence).read();
                for (int i = 0; i < row.size(); i++) {
                    statuses.put(row.keyAt(i), row.valueAt(i));
                }
            }
        } finally {
            c.close();
        }
        return statuses;
    }

    public void setMailboxSyncEnabled(long accountId, long mailboxId, boolean enabled) {
        LongSparseArray<Integer> statuses = querySyncStatuses(context, accountId);
        if (enabled) {
            statuses.put(mailboxId, STATUS_SYNC);
        } else {
            statuses.remove(mailboxId);
        }
        ContentValues values = new ContentValues();
        values.put("accountId", accountId);
        values.put("statusSequence", new WriteLongSparseArray.IntValues(statuses).toBase64String());
        String[] args = {String.valueOf(accountId)};
        if (context.getContentResolver().update(CONTENT_URI, values, "accountId=?", args) == 0) {
            context.getContentResolver().insert(CONTENT_URI, values);
        }
    }
}
