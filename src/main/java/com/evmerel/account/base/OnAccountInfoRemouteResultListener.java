/*
 * Single-method callback that receives a remote account-info result as one String.
 */
package com.evmerel.account.base;

/**
 * 用户账号远程查询结果监听
 */
public interface OnAccountInfoRemouteResultListener {

    void onAccountInfoResult(String infoResult);
}
