package com.android.mail.ui;

import android.content.Context;
import android.database.Cursor;

import com.android.email.mail.providers.Folder;

/** The picker section of the folders on the mail server, their paths under the account's name. */
public class FolderHierarchicalFolderSelectorAdapter extends HierarchicalFolderSelectorAdapter {
    private final String rootName;

    public FolderHierarchicalFolderSelectorAdapter(Context context, Cursor folders, int layout, Folder currentFolder,
            String rootName) {
        super(context, folders, layout, currentFolder);
        this.rootName = rootName;
        // Rows were named while the constructor of the base class ran, before rootName was set.
        for (int i = 0; i < getCount(); i++) {
            FolderRow row = getItem(i);
            remove(row);
            insert(new FolderRow(row.getFolder(), rootName + "/" + row.getName()), i);
        }
    }

    @Override
    protected boolean meetsRequirements(Folder folder) {
        return folder.isDefault();
    }
}
