package com.vivo.email.ui.filter.black_list;

import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.EmailContent.Message;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.filter.ConditionInterface;

public class BlackCondition implements ConditionInterface {
    @Override
    public boolean filter(Message newMsg) {
        // Matches on the sender's address: the from field may carry a name ("Bob <bob@x>"), the
        // black list holds bare addresses.
        Address from = Address.firstAddress(newMsg.mFrom);
        return AppDataFactory.getBlockListDb().containsAddress(from == null ? null : from.getAddress());
    }
}
