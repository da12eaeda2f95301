/*
 * Exposes the app's account authenticator to AccountManager: onCreate builds the Authenticator
 * once, and onBind hands out its binder only for the authenticator action. addAccount either
 * creates the system account directly from the options or returns the app's launch intent; every
 * other request gets null or a negative answer.
 */
package com.android.email.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.emailcommon.provider.EmailContent;

/**
 * The system-account authenticator of the mail app. Adding an account from the app itself passes
 * username and password in the options; the account is then added at once, with mail sync on.
 */
public class AuthenticatorService extends Service {

    private static class Authenticator extends AbstractAccountAuthenticator {
        private final Context context;

        Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                String authTokenType, String[] requiredFeatures, Bundle options) {
            Bundle result = new Bundle();
            // Without options or a username key the request came from elsewhere, so no account is
            // created here.
            if (options != null && options.containsKey("username")) {
                String name = options.getString("username");
                Account account = new Account(name, accountType);
                // A missing password key passes null; no user data is stored with the account.
                AccountManager.get(context).addAccountExplicitly(account, options.getString("password"), null);
                // 1 marks the account syncable for the email authority; automatic sync follows the
                // "email" option, which defaults to true when absent.
                ContentResolver.setIsSyncable(account, EmailContent.AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(account, EmailContent.AUTHORITY, options.getBoolean("email", true));
                // Returning the account name and type tells AccountManager the add has finished.
                result.putString(AccountManager.KEY_ACCOUNT_NAME, name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
            } else {
                // From the system settings: the app's own account setup takes over.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // AccountManager starts this intent in place of a finished result.
                result.putParcelable(AccountManager.KEY_INTENT, intent);
            }
            return result;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle loginOptions) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            Bundle result = new Bundle();
            // Any list of features is reported as unsupported.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle loginOptions) {
            return null;
        }
    }

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here so onBind, which runs after onCreate, has it.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding with any other action gets no binder.
        return AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())
                ? authenticator.getIBinder() : null;
    }
}
