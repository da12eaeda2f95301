package com.vivo.email.data.bean.item;

/**
 * A row of the add/edit contact list; type tells the head row (1) from a field row (2).
 */
public class AppendAndEditItem {
    public final int type;

    public AppendAndEditItem(int type) {
        this.type = type;
    }

    public int getTitle() {
        return 0;
    }

    public String getValue() {
        return null;
    }

    public void setValue(String value) {
    }

    public int getContentType() {
        return 0;
    }

    public int getFrom() {
        return 0;
    }
}
