/*
 * Convenience base class that implements InitCallback and AppHandOffListener with empty method
 * bodies. A subclass overrides only the login, disconnect, dock-status and app-connection events
 * it needs, and one object can be registered for both interfaces.
 */
package com.vivo.handoff.appsdk.listener;

import com.vivo.handoff.appsdk.entity.AppHandOffInfo;
import com.vivo.handoff.appsdk.entity.LoginInfo;

/**
 * 描述:使用辅助类监听者注册监听
 **/
public abstract class HandOffAppListener implements InitCallback, AppHandOffListener {

    /**
     * The on service disconnect app.
     *
     * @param reason the reason
     * @param describe the describe
     */
    @Override
    public void onServiceDisconnectApp(int reason, String describe) {

    }

    /**
     * 登入服务成功后收到的回调
     *
     * @param loginInfo 登入服务成功返回的信息,getServiceVersionCode：返回互传服务版本号
     *                  getAppSdkVersionCode：返回appSdkVersionCode
     */
    @Override
    public void onLoginServiceSuccess(LoginInfo loginInfo) {

    }

    /**
     * 登入服务失败后收到的回调
     *
     * @param error 登入服务失败后收到的错误码
     */
    @Override
    public void onLoginServiceFailed(int error) {

    }

    /**
     * 登录服务断开后收到的回调msg
     */
    @Override
    public void onServiceDisconnect() {

    }

    /**
     * Empty by default, so dock status updates are ignored unless a subclass overrides this.
     */
    @Override
    public void onDockStatusListener(String deviceId, int sequence, int dockStatus, String errorMsg) {

    }

    @Override
    public void onAppConnected(AppHandOffInfo handOffInfo) {

    }

    @Override
    public void onAppConnectFailed(AppHandOffInfo handOffInfo, int code, String errorMsg) {

    }

    /**
     * Like every method shown here, it does nothing unless overridden, so unhandled disconnects
     * pass silently.
     */
    @Override
    public void onAppDisconnected(AppHandOffInfo handOffInfo, int code, String errorMsg) {

    }
}
