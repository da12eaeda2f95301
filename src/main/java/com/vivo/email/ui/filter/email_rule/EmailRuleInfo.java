/*
 * Wraps an EmailRule as a FilterInfo, parsing its condition and operation JSON into Condition and
 * Operation objects. createDefault uses the private constructor to build an info with no rule: an
 * empty title-contains condition and a mark-read operation. getCondition2 and getOperation2 cast
 * the stored values back to their concrete types.
 */
package com.vivo.email.ui.filter.email_rule;

import com.android.emailcommon.provider.EmailRule;
import com.google.gson.Gson;
import com.vivo.email.ui.filter.FilterInfo;

public class EmailRuleInfo extends FilterInfo {

    EmailRule rule;

    private EmailRuleInfo() {
    }

    public static EmailRuleInfo createDefault() {
        EmailRuleInfo info = new EmailRuleInfo();
        Condition condition = new Condition();
        condition.setTitleContains("");
        info.setCondition(condition);
        Operation operation = new Operation();
        operation.setMarkRead(true);
        info.setOperation(operation);
        return info;
    }

    public EmailRuleInfo(EmailRule rule) {
        Gson gson = new Gson();
        this.rule = rule;
        // A null or empty JSON string is not parsed, and that part is left as FilterInfo holds it.
        if (rule.getCondition() != null && !rule.getCondition().isEmpty()) {
            setCondition(Condition.fromJson(rule.getCondition(), gson));
        }
        if (rule.getOperation() != null && !rule.getOperation().isEmpty()) {
            setOperation(Operation.fromJson(rule.getOperation(), gson));
        }
    }

    @Override
    public long getAccountId() {
        // Gives -1 when there is no rule, as for an info made by createDefault.
        return rule != null ? rule.getAccountId() : -1;
    }

    public Condition getCondition2() {
        return getCondition() != null ? (Condition) getCondition() : null;
    }

    public Operation getOperation2() {
        return getOperation() != null ? (Operation) getOperation() : null;
    }
}
