/*
 * Sliding-list row for one account, holding its mailbox rows and an open flag; it reports type 1.
 */
package com.vivo.email.data.bean.item;

import com.android.emailcommon.provider.Account;

import java.util.List;

public class SlidingAccountItem extends BaseSlidingItem {

    Account account;

    /**
     * Null until setMailBoxItems is called, so addMailBoxItem and getMailBoxCount throw before
     * that.
     */
    List<SlidingMailBoxItem> mailBoxItems;

    /**
     * Starts true, so a new account row is open until setOpen(false) is called.
     */
    boolean isOpen = true;

    public SlidingAccountItem(Account account) {
        this.account = account;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public List<SlidingMailBoxItem> getMailBoxItems() {
        return mailBoxItems;
    }

    public void setMailBoxItems(List<SlidingMailBoxItem> mailBoxItems) {
        this.mailBoxItems = mailBoxItems;
    }

    public void addMailBoxItem(SlidingMailBoxItem item) {
        mailBoxItems.add(item);
    }

    public int getMailBoxCount() {
        return mailBoxItems.size();
    }

    @Override
    public String getName() {
        return account.f();
    }

    @Override
    public int getType() {
        return 1;
    }
}
