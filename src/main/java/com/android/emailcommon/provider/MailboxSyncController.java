package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.LongSparseArray;

/**
 * Which mailboxes of an account are synced: one MailboxListStatus row per account whose
 * statusSequence lists "mailboxId:status" entries separated by commas. Status 1 means synced; a
 * mailbox with no entry is not synced.
 */
public class MailboxSyncController {
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/mailboxListStatus");
    public static final int STATUS_SYNC = 1;

    private final Context context;

    public MailboxSyncController(Context context) {
        this.context = context;
    }

    /** The sequence entry of a mailbox that is synced. */
    public static String statusSequenceOf(long mailboxId) {
        return mailboxId + ":" + STATUS_SYNC;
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
                for (String entry : sequence.split(",")) {
                    String[] parts = entry.split(":");
                    if (parts.length == 2) {
                        try {
                            statuses.put(Long.parseLong(parts[0].trim()), Integer.parseInt(parts[1].trim()));
                        } catch (NumberFormatException ignored) {
                            // a damaged entry is skipped
                        }
                    }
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
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < statuses.size(); i++) {
            if (sb.length() > 0) sb.append(',');
            sb.append(statuses.keyAt(i)).append(':').append(statuses.valueAt(i));
        }
        ContentValues values = new ContentValues();
        values.put("accountId", accountId);
        values.put("statusSequence", sb.toString());
        String[] args = {String.valueOf(accountId)};
        if (context.getContentResolver().update(CONTENT_URI, values, "accountId=?", args) == 0) {
            context.getContentResolver().insert(CONTENT_URI, values);
        }
    }
}
