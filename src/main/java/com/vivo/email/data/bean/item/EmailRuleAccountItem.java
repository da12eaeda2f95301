/*
 * Pairs an account address with its id and a selection flag; only the selection changes after
 * construction.
 */
package com.vivo.email.data.bean.item;

/**
 * An account a mail rule can apply to, selectable in the rule editor.
 */
public class EmailRuleAccountItem extends EmailRuleBaseItem {
    private final String accountAddress;
    private final long accountId;
    /**
     * Starts false until setSelected is called.
     */
    private boolean selected;

    public EmailRuleAccountItem(String accountAddress) {
        // An address alone gives accountId -1.
        this(accountAddress, -1);
    }

    public EmailRuleAccountItem(String accountAddress, long accountId) {
        this.accountAddress = accountAddress;
        this.accountId = accountId;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public long getAccountId() {
        return accountId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
