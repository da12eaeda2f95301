package com.vivo.email.webdav.model;

import android.content.ContentValues;

import java.net.URI;

/** A DAV collection (an address book) found on the server. */
public class CollectionInfo {
    public final URI url;
    public String displayName;
    public String description;
    public boolean readOnly;

    public CollectionInfo(URI url) {
        this.url = url;
    }

    /** The row of the collections table, without serviceID and sync. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ServiceDB.Collections.URL, url.toString());
        values.put(ServiceDB.Collections.DISPLAY_NAME, displayName);
        values.put(ServiceDB.Collections.DESCRIPTION, description);
        values.put(ServiceDB.Collections.READ_ONLY, readOnly ? 1 : 0);
        return values;
    }
}
