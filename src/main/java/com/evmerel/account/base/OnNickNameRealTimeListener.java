package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Receives the nickname the account app sends back for a getNickNameRealTime request.
 */
public interface OnNickNameRealTimeListener {
    void onNickNameRealTime(AccountSDKRspCode code, Bundle bundle);
}
