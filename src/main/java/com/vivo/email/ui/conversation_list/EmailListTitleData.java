/*
 * Holds the values a list title shows: account name, title, subtitle and unread count. Each field
 * is set and read through its own accessor, with no checks, so unset strings are null and the
 * count is 0.
 */
package com.vivo.email.ui.conversation_list;

public class EmailListTitleData {

    private String accountName;

    private String title;

    private int unreadCount;

    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
