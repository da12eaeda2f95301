/*
 * Moves one message body out of the local "body" table into a pair of files, html and txt, under
 * the app's files directory, and then deletes the body rows. migrateBody reads the row and hands
 * it to buildBodyValues, which merges the stored text and reply and builds quoted HTML.
 * writeBodyFiles then writes the result through writeBodyFile and getBodyFile. setReplyHeader and
 * setDefaultTextContent only affect migrations run after they are called. getMessageId chains
 * getSourceMessageKey with a Message table lookup.
 */
package com.vivo.email.upfromv3patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;
import com.vivo.email.utils.LinkParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class BackupBodyDb extends BackupAble {
    private static final String TAG = BackupBodyDb.class.getSimpleName();
    /**
     * buildBodyValues looks these columns up by name, so the migrateBody query must select all
     * three.
     */
    private static final String[] BODY_COLUMNS = new String[]{"textContent", "htmlReply", "textReply"};
    /**
     * Passed to buildQuotedHtml; it stays empty until setReplyHeader is called.
     */
    private String replyHeader = "";
    /**
     * Used in place of a null or empty textContent; while this is empty, no substitution happens.
     */
    private String defaultTextContent = "";

    public BackupBodyDb(Context context) {
        super(context);
    }

    /**
     * Fans files out over two directory levels taken from the numeric id. For example, id 12345
     * gives megaDir 12345/100=123, then 123%100=23, and kiloDir 45, so the path is
     * body/23/45/12345.html. A messageId that is not a long throws NumberFormatException.
     */
    private File getBodyFile(Context context, String messageId, String ext) throws FileNotFoundException {
        if (!TextUtils.equals(ext, "html")
            && !TextUtils.equals(ext, "txt")) {
            throw new IllegalArgumentException("ext must be one of 'html' or 'txt'");
        } else {
            long id = Long.valueOf(messageId);
            long megaDir = id / 100L % 100L;
            long kiloDir = id % 100L;
            File filesDir = context.getFilesDir();
            File dir = new File(filesDir,
                "body/" + Long.toString(megaDir) + "/" + Long.toString(kiloDir) + "/");
            // mkdirs returns false for a directory that already exists, so the isDirectory check
            // must come first.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new FileNotFoundException("Could not create directory for body file");
            } else {
                return new File(dir, messageId + "." + ext);
            }
        }
    }

    /**
     * The returned values always hold htmlContent and textContent. textContent is the text, plus
     * "\n\n" and the reply when the reply is non-empty; for example, "Hi" and "Ok" give
     * "Hi\n\nOk". A null text with reply "Ok" gives "\n\nOk".
     */
    private ContentValues buildBodyValues(Cursor cursor, String messageId) {
        ContentValues cv = new ContentValues();
        StringBuilder sb = new StringBuilder();
        String text = cursor.getString(cursor.getColumnIndex("textContent"));
        if (text == null || text.isEmpty()) {
            String compose = defaultTextContent;
            if (compose != null && !compose.isEmpty()) {
                text = defaultTextContent;
            }
        }
        String html = cursor.getString(cursor.getColumnIndex("htmlReply"));
        String reply = cursor.getString(cursor.getColumnIndex("textReply"));
        // As a side effect, a non-empty htmlReply overwrites flags and clientId on the provider's
        // message row for messageId with fixed values.
        if (html != null && !html.isEmpty()) {
            ContentValues mcv = new ContentValues();
            mcv.put("flags", "1");
            mcv.put("clientId", "16777745");
            getContext().getContentResolver()
                .update(Uri.parse("content://com.vivo.email.provider/message"), mcv, "_id=?",
                    new String[]{messageId});
        }
        if (text != null) {
            sb.append(text);
        }
        if (reply != null && !reply.isEmpty()) {
            sb.append("\n\n");
            sb.append(reply);
        }
        // The quoted HTML is built from the text alone, without the appended reply.
        String htmlContent = HtmlContentUtil.INSTANCE.buildQuotedHtml(html, replyHeader, text);
        cv.put("htmlContent", htmlContent);
        cv.put("textContent", sb.toString());
        return cv;
    }

    /**
     * A null or empty body deletes the file instead of writing it. A failed delete, including one
     * where the file never existed, is only logged. HTML bodies pass through LinkParser.parseText
     * first, and a null result writes an empty file. The writer is closed in finally even if write
     * throws.
     */
    private void writeBodyFile(Context context, String messageId, String ext, String body)
        throws IOException {
        File filename = getBodyFile(context, messageId, ext);
        if (TextUtils.isEmpty(body)) {
            boolean deleted = filename.delete();
            if (!deleted) {
                EmailLog.e(TAG, "did not delete text body for ");
            }
        } else {
            Writer writer = new FileWriter(filename);
            try {
                if (TextUtils.equals(ext, "html")) {
                    String parsedBody = LinkParser.parseText(body, null);
                    if (parsedBody == null) {
                        parsedBody = "";
                    }
                    writer.write(parsedBody);
                } else {
                    writer.write(body);
                }
            } finally {
                writer.close();
            }
        }
    }

    /**
     * IOExceptions are rethrown as IllegalStateException. The html file is written first, so a
     * failure on the text file leaves the html file in place.
     */
    private void writeBodyFiles(Context context, String messageId, ContentValues cv) {
        if (cv.containsKey("htmlContent")) {
            String htmlBody = cv.getAsString("htmlContent");
            try {
                writeBodyFile(context, messageId, "html", htmlBody);
            } catch (IOException ioe) {
                throw new IllegalStateException(
                    "IOException while writing html body for message id " + messageId, ioe);
            }
        }

        if (cv.containsKey("textContent")) {
            String text = cv.getAsString("textContent");
            try {
                writeBodyFile(context, messageId, "txt", text);
            } catch (IOException ioe) {
                throw new IllegalStateException(
                    "IOException while writing text body for message id " + messageId, ioe);
            }
        }
    }

    /**
     * Uses the first body row, ordered by _id, for oldMessageId and names the files after
     * newMessageId. Every body row for the old id is deleted only after both files are written, so
     * a write failure keeps the row.
     */
    public void migrateBody(SQLiteDatabase db, String oldMessageId, String newMessageId) {
        EmailLog.e(TAG, "oldMessageId: %s, newMessageId: %s", oldMessageId, newMessageId);

        Cursor cursor = null;
        try {
            cursor = db
                .query("body", BODY_COLUMNS, "messageKey=" + oldMessageId, null, null,
                    null, "_id");
            if (cursor.moveToFirst()) {
                ContentValues values = buildBodyValues(cursor, newMessageId);
                writeBodyFiles(getContext(), newMessageId, values);
                db.delete("body", "messageKey=" + oldMessageId, null);
            }
        } catch (Exception e) {
            EmailLog.i(TAG, EmailLog.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * sourceId is looked up as a body messageKey. The sourceMessageKey found there is then used as
     * a Message _id, and that row's messageId column is returned. The result is null when either
     * row is missing, when the key is empty, or on any exception.
     */
    public String getMessageId(SQLiteDatabase db, String sourceId) {
        String messageId = null;
        String resMessageId = getSourceMessageKey(db, sourceId);
        if (resMessageId != null && !resMessageId.isEmpty()) {
            Cursor cursor = null;
            String columns[] = new String[]{"messageId"};
            try {
                cursor = db.query("Message", columns,
                    "_id=" + resMessageId, null, null, null,
                    "_id");
                if (cursor.moveToFirst()) {
                    messageId = cursor.getString(0);
                }
            } catch (Exception e) {
                EmailLog.i(TAG, EmailLog.getStackTraceString(e));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return messageId;
    }

    /**
     * Returns sourceMessageKey from the first body row, by _id, for messageKey, or null when there
     * is no row or a query error occurs.
     */
    public String getSourceMessageKey(SQLiteDatabase db, String messageKey) {
        String sourceMessageKey = null;
        Cursor cursor = null;
        try {
            cursor = db
                .query("body", new String[]{"sourceMessageKey"},
                    "messageKey=" + messageKey, null, null, null,
                    "_id");
            if (cursor.moveToFirst()) {
                sourceMessageKey = cursor.getString(0);
            }
        } catch (Exception e) {
            EmailLog.i(TAG, EmailLog.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sourceMessageKey;
    }

    public void setDefaultTextContent(String defaultTextContent) {
        this.defaultTextContent = defaultTextContent;
    }

    public void setReplyHeader(String replyHeader) {
        this.replyHeader = replyHeader;
    }
}
