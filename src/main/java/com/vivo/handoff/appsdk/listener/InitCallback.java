/*
 * Callbacks an app receives as its login to the handoff service succeeds, fails or ends.
 */
package com.vivo.handoff.appsdk.listener;

import com.vivo.handoff.appsdk.entity.LoginInfo;

/** Login to the handoff service. */
public interface InitCallback {
    void onLoginServiceSuccess(LoginInfo loginInfo);

    void onLoginServiceFailed(int error);

    void onServiceDisconnect();
}
