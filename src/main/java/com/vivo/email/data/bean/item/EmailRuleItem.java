/*
 * A mail-rule screen row that pairs an EmailRule with the condition text shown for it.
 */
package com.vivo.email.data.bean.item;

import com.android.emailcommon.provider.EmailRule;

/**
 * 邮箱规则界面Item
 */

public class EmailRuleItem extends EmailRuleBaseItem {
    EmailRule emailRule;
    String conditionWord;

    public EmailRuleItem(EmailRule emailRule , String conditionWord) {
        super();
        this.emailRule = emailRule;
        this.conditionWord = conditionWord;
    }

    /**
     * Turns a null condition word into "" and stores it, so callers never receive null.
     */
    public String getConditionWord() {
        if (conditionWord==null) {
            conditionWord="";
        }
        return conditionWord;
    }

    public EmailRule getEmailRule() {
        return emailRule;
    }

    public void setConditionWord(String conditionWord) {
        this.conditionWord = conditionWord;
    }

    public void setEmailRule(EmailRule emailRule) {
        this.emailRule = emailRule;
    }
}
