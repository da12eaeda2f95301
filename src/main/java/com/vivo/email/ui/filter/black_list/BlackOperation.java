package com.vivo.email.ui.filter.black_list;

import com.android.emailcommon.provider.EmailContent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.filter.OperateInterface;

/**
 * Filter action that adds a message's sender to the block list.
 */
public class BlackOperation implements OperateInterface {
    @Override
    public void operate(EmailContent.Message msg) {
        AppDataFactory.getMessageDb().addSenderToBlackList(msg);
    }
}
