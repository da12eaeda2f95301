package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.listener.UnRegisterble;

/** Base of a pending account request whose listener the caller can drop. */
public abstract class AbstractPresenter implements UnRegisterble {
}
