package com.android.email.mail.internet;

import android.content.Context;

import com.android.emailcommon.provider.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the sign-in each account last used (its OAuth access token, by account id) for the
 * connections that follow; a re-login drops it, so the next connection signs in afresh.
 */
public class AuthenticationCache {
    private static final AuthenticationCache INSTANCE = new AuthenticationCache();

    private final Map<Long, String> mTokens = new HashMap<>();

    public static AuthenticationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void resetAuthentication(Context context, Account account) {
        mTokens.remove(account.getId());
    }
}
