package com.vivo.email.ui.filter.black_list;

import com.android.emailcommon.provider.EmailContent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.filter.OperateInterface;

/**
 * Filter action for a blocked sender: the message is filed under its account's trash.
 */
public class BlackOperation implements OperateInterface {
    @Override
    public void operate(EmailContent.Message msg) {
        AppDataFactory.getMessageDb().loadTrashMailboxKey(msg);
    }
}
