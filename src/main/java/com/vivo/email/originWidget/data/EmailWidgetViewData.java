/*
 * Mutable holder for what one email widget shows: the account and mailbox it points to, its title,
 * unread count, sync state, colors, font size, and the launcher widget id, widget type, state and
 * layout it is built with. Accessors only read or write a field, with no validation or derived
 * values. Unset fields keep Java defaults, so an id of 0 or a null account means the setter was
 * never called.
 */
package com.vivo.email.originWidget.data;

import com.android.mail.providers.Account;

public class EmailWidgetViewData {
    /**
     * 控件持有的账户信息
     */
    private Account account;
    /**
     * 控件持有的账户对应的id
     */
    private long accountId;
    /**
     * 控件持有的信箱id
     */
    private long mailboxId;
    /**
     * 控件标题信息
     */
    private String title;
    /**
     * 控件未读数目
     */
    private int unreadCount;
    /**
     * 控件的同步状态
     */
    private int syncState;
    /**
     * 控件的颜色
     */
    private int color;
    /**
     * 控件的字体颜色
     */
    private int textColor;
    /**
     * 控件的信箱类型
     */
    private int mailboxType;
    /**
     * 控件的字体大小
     */
    private int fontSize;

    /**
     * The Account object and accountId are separate fields; setAccount does not touch accountId,
     * so callers must set both to keep them consistent.
     */
    public Account getAccount() {
        return account;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getMailboxId() {
        return mailboxId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Plain int with no lower bound enforced here; whatever count the caller stores is shown as
     * is.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public int getSyncState() {
        return syncState;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getMailboxType() {
        return mailboxType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setMailboxId(long mailboxId) {
        this.mailboxId = mailboxId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No clamping: a negative or very large value is stored unchanged.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setMailboxType(int mailboxType) {
        this.mailboxType = mailboxType;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /** The launcher's id of the widget these views are built for. */
    private int widgetId;
    /** 1 for the small widget, 2 for the 4x4 one. */
    private int widgetType;
    /** 0 no account, 2 a valid folder picked, 3 the picked folder is gone. */
    private int state;
    /**
     * Layout resource used to inflate the widget's views; it stays 0 until setLayoutResId is
     * called.
     */
    private int layoutResId;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    /**
     * Any int is accepted; values other than the two documented types are stored unchanged.
     */
    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public int getState() {
        return state;
    }

    /**
     * No range check, so values outside the documented states pass through unchanged.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
