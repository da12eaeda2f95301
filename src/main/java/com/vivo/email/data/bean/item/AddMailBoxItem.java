/*
 * A mailbox-list entry that adds no state of its own to BaseMailBoxItem.
 */
package com.vivo.email.data.bean.item;

/**
 * 新增邮箱
 */

public class AddMailBoxItem extends BaseMailBoxItem {
    public AddMailBoxItem() {
        super();
    }

}
