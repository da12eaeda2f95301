/*
 * Immutable pair of version codes handed back after a successful service login: the service's own
 * version and the app SDK's version, each exposed as a public final field and through a getter.
 */
package com.vivo.handoff.appsdk.entity;

/**
 * <p>Description：登录服务成功后返回的信息，包括服务自身的版本号和appsdk的版本号</p>
 */

public class LoginInfo {
    /**
     * 互传服务版本号
     */
    public final int serviceVersionCode;
    /**
     * appsdk版本号
     */
    public final int appSdkVersionCode;

    public LoginInfo(int serviceVersionCode, int appSdkVersionCode) {
        this.serviceVersionCode = serviceVersionCode;
        this.appSdkVersionCode = appSdkVersionCode;
    }

    public int getAppSdkVersionCode() {
        return appSdkVersionCode;
    }

    public int getServiceVersionCode() {
        return serviceVersionCode;
    }

    /**
     * For example, codes 3 and 7 print as LoginInfo{serviceVersionCode=3, appSdkVersionCode=7}.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "serviceVersionCode=" + serviceVersionCode +
                ", appSdkVersionCode=" + appSdkVersionCode +
                '}';
    }
}
