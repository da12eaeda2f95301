package com.evmerel.account.base.listener;

/** A pending request whose listener can be dropped before it answers. */
public interface UnRegisterble {
    void unregisterListener();
}
