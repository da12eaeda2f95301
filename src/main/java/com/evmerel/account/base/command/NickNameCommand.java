/*
 * A command identified by the type string getNickNameRealTime; when its callback arrives, the
 * result bundle goes to the listener with a new AccountSDKRspCode.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnNickNameRealTimeListener;

/**
 * Asks the account app for the current nickname; its answer goes to the listener.
 */
public class NickNameCommand extends AccountCommand {
    public OnNickNameRealTimeListener listener;

    public NickNameCommand(OnNickNameRealTimeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onCallback(String commandID, Bundle result) {
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onNickNameRealTime(new AccountSDKRspCode(), result);
        }
    }

    @Override
    public String getCommandType() {
        return "getNickNameRealTime";
    }
}
