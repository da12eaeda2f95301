package com.vivo.email.ui.filter.black_list;

import com.android.emailcommon.provider.EmailContent.Message;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.filter.ConditionInterface;

public class BlackCondition implements ConditionInterface {
    @Override
    public boolean filter(Message newMsg) {
        // Matches on the message's whole from field as stored.
        return AppDataFactory.getBlockListDb().containsAddress(newMsg.mFrom);
    }
}
