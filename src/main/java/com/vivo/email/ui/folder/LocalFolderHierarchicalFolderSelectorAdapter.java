/*
 * Folder-selector adapter that narrows the inherited hierarchical folder list to local folders:
 * the superclass asks meetsRequirements about each folder, and this override accepts a folder only
 * when isLocal() is true.
 */
package com.vivo.email.ui.folder;

import android.content.Context;
import android.database.Cursor;

import com.android.email.mail.providers.Folder;
import com.android.mail.ui.HierarchicalFolderSelectorAdapter;

public class LocalFolderHierarchicalFolderSelectorAdapter extends HierarchicalFolderSelectorAdapter {

    public LocalFolderHierarchicalFolderSelectorAdapter(Context context, Cursor cursor, int flags, Folder currentFolder) {
        super(context, cursor, flags, currentFolder);
    }

    @Override
    protected boolean meetsRequirements(Folder folder) {
        if(folder.isLocal()){
            return true;
        }
        return false;
    }
}
