/*
 * Empty class used as the result-code type passed to the nickname listener.
 */
package com.evmerel.account.base;

public class AccountSDKRspCode {
}
