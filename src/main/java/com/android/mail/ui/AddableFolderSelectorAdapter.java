package com.android.mail.ui;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.android.email.mail.providers.Folder;

/** Which folders can take messages moved into them. */
public class AddableFolderSelectorAdapter {

    /**
     * The rows of the folders messages can be moved to: not drafts, outbox or the virtual views
     * (starred, unread, VIP, all accounts). The cursor is left where it was.
     */
    public static Cursor filterFolders(Cursor folders) {
        MatrixCursor result = new MatrixCursor(folders.getColumnNames());
        int position = folders.getPosition();
        if (folders.moveToFirst()) {
            do {
                Folder folder = new Folder(folders);
                if (folder.isDraft() || folder.isOutbox() || folder.isStarred() || folder.isUnread()
                        || folder.isVip() || folder.isCombined()) {
                    continue;
                }
                Object[] row = new Object[folders.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (folders.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = folders.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = folders.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = folders.getBlob(i); break;
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        default: row[i] = folders.getString(i);
                    }
                }
                result.addRow(row);
            } while (folders.moveToNext());
        }
        folders.moveToPosition(position);
        return result;
    }
}
