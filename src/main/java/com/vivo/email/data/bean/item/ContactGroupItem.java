package com.vivo.email.data.bean.item;

/**
 * The contact-group entry of the contact picker.
 */
public class ContactGroupItem extends ContactListItem {
    private final String groupName;

    public ContactGroupItem(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
