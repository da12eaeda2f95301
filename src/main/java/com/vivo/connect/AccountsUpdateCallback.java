package com.vivo.connect;

import java.util.List;

/** The accounts the connect service knows changed. */
public interface AccountsUpdateCallback {
    void onAccountsUpdated(List<String> accounts, boolean isLogin);
}
