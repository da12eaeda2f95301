/*
 * The shared base type for rows on the mail-rule screen.
 */
package com.vivo.email.data.bean.item;

/**
 * 邮箱规则item的基类
 */

public class EmailRuleBaseItem {

    public EmailRuleBaseItem() {

    }

}
