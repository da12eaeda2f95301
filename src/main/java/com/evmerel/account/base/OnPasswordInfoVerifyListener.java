/*
 * Receives a password check result as a String, registered through BBKAccountManager.
 */
package com.evmerel.account.base;

/**
 * 验证密码结果的回调
 */
public interface OnPasswordInfoVerifyListener {

    void onPasswordVerified(String result);
}
