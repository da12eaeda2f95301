/*
 * Holds a contact group's name and size for the contactGroup table: toContentValues writes both
 * columns, while restore only resets baseUri and reads no columns, so name, size and id keep
 * whatever the object already held. initContactGroupUri must run before construction, since the
 * constructor copies contactGroupUri.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ContactGroup extends EmailContent {
    public static Uri contactGroupUri;

    public ContactGroup() {
        baseUri = contactGroupUri;
    }

    public static void initContactGroupUri() {
        contactGroupUri = Uri.parse(EmailContent.contentUriPrefix + "/contactGroup");
    }

    public static final Uri CONTENT_URI = Uri.parse(EmailContent.contentUriPrefix + "/contactGroup");

    /**
     * Column order for queries on this table; restore does not read any of these positions.
     */
    public static final String[] projection = {
            "_id",
            "name",
            "size"
    };
    public static final String[] CONTENT_PROJECTION = projection;

    private String name;
    private int size;

    @Override
    public void restore(Cursor cursor) {
        baseUri = contactGroupUri;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("size", size);
        return values;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }


}
