/*
 * Pairs a match condition with an operation for one filter; subclasses supply the account the
 * filter applies to.
 */
package com.vivo.email.ui.filter;

public abstract class FilterInfo {
    private ConditionInterface condition;
    private OperateInterface operation;

    public abstract long getAccountId();

    public ConditionInterface getCondition() {
        return condition;
    }

    public OperateInterface getOperation() {
        return operation;
    }

    public void setCondition(final ConditionInterface c) {
        condition = c;
    }

    public void setOperation(final OperateInterface o) {
        operation = o;
    }
}
