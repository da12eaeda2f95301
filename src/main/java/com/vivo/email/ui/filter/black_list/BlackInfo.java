/*
 * Black-list filter: block-list sender check with its operation; account id is -1.
 */
package com.vivo.email.ui.filter.black_list;

import com.vivo.email.ui.filter.FilterInfo;

public class BlackInfo extends FilterInfo {
    public BlackInfo() {
        this.setCondition(new BlackCondition());
        this.setOperation(new BlackOperation());
    }

    @Override
    public long getAccountId() {
        return -1;
    }
}
