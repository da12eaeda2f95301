/*
 * A divider row on the mail-rule screen, with no state of its own.
 */
package com.vivo.email.data.bean.item;

/**
 * 邮箱规则中线条
 */

public class EmailRuleLineItem extends EmailRuleBaseItem {

    public EmailRuleLineItem() {
        super();

    }

}
