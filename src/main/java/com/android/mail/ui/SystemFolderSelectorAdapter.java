package com.android.mail.ui;

import android.content.Context;
import android.database.Cursor;

import com.android.email.mail.providers.Folder;

/** The picker section of the account's system folders (inbox, sent, trash, ...). */
public class SystemFolderSelectorAdapter extends FolderSelectorAdapter {

    public SystemFolderSelectorAdapter(Context context, Cursor folders, int layout, Folder currentFolder) {
        super(context, folders, layout, currentFolder);
    }

    @Override
    protected boolean meetsRequirements(Folder folder) {
        // The drawer's "Other" row holds no mail: nothing moves there.
        return !folder.isUserFolder() && !folder.isOtherFolder();
    }
}
