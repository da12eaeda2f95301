/*
 * Keeps an ordered list of MIME header name/value pairs, allows repeated names, and writes them
 * out. Lookups and removals match names ignoring case. setHeader replaces every existing entry for
 * a name with a single entry at the end. writeTo emits each field as "Name: value" plus CRLF in
 * insertion order, leaving out the internal names in HIDDEN_HEADERS.
 */
package com.android.emailcommon.internet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class MimeHeader {
    /**
     * writeTo matches these names with equals, so the match is case-sensitive, unlike getHeaders.
     */
    private static final String[] HIDDEN_HEADERS = new String[]{"X-Android-Attachment-StoreData"};
    /**
     * Kept in insertion order, and the same name may appear more than once.
     */
    protected final ArrayList<Field> fields = new ArrayList();

    private static class Field {
        final String name;
        final String value;

        Field(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String toString() {
            return this.name + "=" + this.value;
        }
    }

    public static final boolean contains(Object[] objArr, Object obj) {
        return indexOf(objArr, obj) >= 0;
    }

    public static final int indexOf(Object[] objArr, Object obj) {
        int length = objArr.length;
        for (int i = 0; i < length; i++) {
            // Uses the element's equals, so "abc" does not match "ABC".
            if (objArr[i].equals(obj)) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        this.fields.clear();
    }

    public void addHeader(String name, String value) {
        this.fields.add(new Field(name, value));
    }

    public String getFirstHeader(String name) {
        String[] header = getHeaders(name);
        // Returns null when no field matches, otherwise the value that was added first.
        return header == null ? null : header[0];
    }

    public String[] getHeaders(String name) {
        ArrayList<String> values = new ArrayList();
        Iterator it = this.fields.iterator();
        while (it.hasNext()) {
            Field field = (Field) it.next();
            if (field.name.equalsIgnoreCase(name)) {
                values.add(field.value);
            }
        }
        if (values.size() == 0) {
            // Callers get null rather than an empty array when nothing matches.
            return null;
        }
        return values.toArray(new String[0]);
    }

    public void removeHeader(String name) {
        ArrayList<Field> removeList = new ArrayList();
        Iterator it = this.fields.iterator();
        while (it.hasNext()) {
            Field field = (Field) it.next();
            if (field.name.equalsIgnoreCase(name)) {
                removeList.add(field);
            }
        }
        // Matches are collected first and removed after the loop, so the list is never changed
        // while it is being iterated.
        this.fields.removeAll(removeList);
    }

    public void setHeader(String name, String value) {
        // A null name or value is ignored, and any existing headers stay in place.
        if (name != null && value != null) {
            removeHeader(name);
            addHeader(name, value);
        }
    }

    public void writeTo(OutputStream out) throws IOException {
        // OutputStreamWriter uses the platform default charset.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        Iterator it = this.fields.iterator();
        while (it.hasNext()) {
            Field field = (Field) it.next();
            if (!contains(HIDDEN_HEADERS, field.name)) {
                writer.write(field.name + ": " + field.value + "\r\n");
            }
        }
        // The writer is flushed but not closed, so out stays open for the body that follows.
        writer.flush();
    }

    public String toString() {
        return this.fields == null ? null : this.fields.toString();
    }
}
