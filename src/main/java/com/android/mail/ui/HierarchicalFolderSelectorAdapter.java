/*
 * Lists only user folders, each under its full path, sorted without regard to case. loadFolders
 * first walks the whole cursor to index every folder by its URI. It then lets the base class walk
 * the cursor again to build the rows, and rowName climbs the parent links through that index.
 */
package com.android.mail.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.email.mail.providers.Folder;

import java.util.HashMap;
import java.util.Map;

/** The picker section of the user's own folders, each listed by its path from the top ("a/b/c"). */
public class HierarchicalFolderSelectorAdapter extends FolderSelectorAdapter {
    /**
     * Filled in loadFolders, which the base constructor calls. For that reason it has no
     * initializer: a field initializer would run after the super constructor and replace the
     * filled map.
     */
    private Map<Uri, Folder> byUri;

    public HierarchicalFolderSelectorAdapter(Context context, Cursor folders, int layout, Folder currentFolder) {
        super(context, folders, layout, currentFolder);
    }

    @Override
    protected void loadFolders(Cursor folders) {
        byUri = new HashMap<>();
        if (folders != null && folders.moveToFirst()) {
            do {
                Folder folder = new Folder(folders);
                byUri.put(folder.folderUri.uri, folder);
            } while (folders.moveToNext());
        }
        super.loadFolders(folders);
        sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    @Override
    protected boolean meetsRequirements(Folder folder) {
        return folder.isUserFolder();
    }

    @Override
    protected String rowName(Folder folder) {
        StringBuilder path = new StringBuilder(folder.name == null ? "" : folder.name);
        Folder parent = folder.parentUri == null ? null : byUri.get(folder.parentUri);
        // The depth bound stops a parent loop in broken data.
        for (int depth = 0; parent != null && depth < 32; depth++) {
            // Each parent is put in front of the path, so folder c under b under a becomes "b/c"
            // and then "a/b/c".
            path.insert(0, parent.name + "/");
            parent = parent.parentUri == null ? null : byUri.get(parent.parentUri);
        }
        return path.toString();
    }
}
