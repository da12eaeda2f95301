/*
 * A Folder subclass used as a row in the navigation tree. CURSOR_CREATOR builds it from a cursor,
 * and it adds a parentId taken from the inherited parentUri. It reports the folder item layout as
 * its row type.
 */
package com.vivo.email.ui.main.slider;

import android.content.ContentUris;
import android.database.Cursor;

import com.android.email.mail.providers.Folder;
import com.android.mail.content.CursorCreator;
import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;

/**
 * 左侧导航栏Folder实体类
 */
public  class FolderItem extends Folder implements LayoutItemType {

    /**
     * Lets cursor-loading code build FolderItem rows, not plain Folder rows, from the same query.
     */
    public static final CursorCreator<FolderItem> CURSOR_CREATOR =
            new CursorCreator<FolderItem>() {
                @Override
                public FolderItem createFromCursor(Cursor cursor) {
                    return new FolderItem(cursor);
                }

                @Override
                public String toString() {
                    return "FolderItem CursorCreator";
                }
            };

    // Id of the parent folder, the last segment of parentUri (uifolder/<parentKey>); -1 at top level.
    public long parentId;

    public FolderItem(Cursor cursor) {
        super(cursor);
        // parseId turns the last path segment into a long, for example a URI ending in /7 gives 7,
        // and a null parentUri gives -1. A non-numeric segment makes parseId throw
        // NumberFormatException.
        parentId = parentUri == null ? -1 : ContentUris.parseId(parentUri);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_slider_folder;
    }
}
