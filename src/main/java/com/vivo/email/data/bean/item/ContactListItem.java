/*
 * Base for the rows of the contact list. The defaults return "" or false, and getIndex returns
 * null until a subclass overrides it.
 */
package com.vivo.email.data.bean.item;

/**
 * 基类 ，包含联系人item ，和字母索引item
 */

public class ContactListItem {
    public String getFirstChart() {
        return "";
    }

    public String getIndex() {
        return null;
    }

    public String getLetter() {
        return "";
    }

    public boolean isFirstLetter() {
        return false;
    }
}
