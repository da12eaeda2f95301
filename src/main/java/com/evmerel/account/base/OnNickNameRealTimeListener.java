package com.evmerel.account.base;

/**
 * Declares no methods.
 */
public interface OnNickNameRealTimeListener {
}
