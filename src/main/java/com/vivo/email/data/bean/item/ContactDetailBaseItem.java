package com.vivo.email.data.bean.item;

/**
 * Empty marker base, so one list can hold the head and the content rows of a contact's detail.
 */
public class ContactDetailBaseItem {
    /** The detail adapter's view type: 1 for the head row, 2 for a field row. */
    public int getType() {
        return 2;
    }
}
