package com.android.email;

import android.content.ContentValues;
import android.content.Context;

import com.android.emailcommon.provider.Account;

/**
 * The security rules Exchange servers set for their accounts. The app holds no device
 * administrator rights, so the rules are recorded on the account and nothing is enforced on the
 * phone.
 */
public class SecurityPolicy {
    private static SecurityPolicy sInstance;
    private final Context context;

    private SecurityPolicy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SecurityPolicy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecurityPolicy(context);
        }
        return sInstance;
    }

    /** The account's policy has been stored: the account leaves its security hold. */
    public void updatePolicy(Account account) {
        account.setFlags(account.getFlags() & ~Account.FLAGS_SECURITY_HOLD);
        if (account.isSaved()) {
            ContentValues cv = new ContentValues();
            cv.put(Account.FLAGS, account.getFlags());
            account.update(context, cv);
        }
    }

    /** Would hand the strictest rules of all accounts to the device policy manager; without admin rights there is nothing to apply. */
    public void applyPolicies() {
    }
}
