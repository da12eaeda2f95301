package com.vivo.email.data.bean.item;

/**
 * A field row of a contact's detail: title string resource, value, and the field type (4 email,
 * 5 phone, 8 company address, 9 remark, as in AppendAndEditContentItem).
 */
public class ContactDetailContentItem extends ContactDetailBaseItem {
    private final int title;
    private final String value;
    private final int contentType;

    public ContactDetailContentItem(int title, String value, int contentType) {
        this.title = title;
        this.value = value;
        this.contentType = contentType;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getContentType() {
        return contentType;
    }
}
