/*
 * Restricts the hierarchical folder selector so that only local folders can be chosen as targets.
 */
package com.vivo.email.ui.folder;

import android.content.Context;
import android.database.Cursor;

import com.android.email.mail.providers.Folder;
import com.android.mail.ui.HierarchicalFolderSelectorAdapter;

public class LocalHierarchicalFolderSelectorAdapter extends HierarchicalFolderSelectorAdapter {

    public LocalHierarchicalFolderSelectorAdapter(Context context, Cursor cursor, int layout, Folder currentFolder) {
        super(context, cursor, layout, currentFolder);
    }

    @Override
    protected boolean isSelectable(Folder folder) {
        return folder.isLocalFolder();
    }
}
