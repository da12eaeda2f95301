package com.android.mail.providers;

import android.content.Context;
import android.net.Uri;

import com.android.emailcommon.provider.EmailContent;

/** Where the app's screens find the account list, and who tells them it changed. */
public class MailAppProvider {
    private static final MailAppProvider sInstance = new MailAppProvider();
    private static Context sContext;

    public static MailAppProvider getInstance() {
        return sInstance;
    }

    /** Set by EmailProvider when it starts, so changes can be announced. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Uri getAccountsUri() {
        return Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/uiaccts");
    }

    /** The id of the combined (all accounts) mailbox of a mailbox type, as text. */
    public static String getCombinedMailboxId(int mailboxType) {
        // the virtual mailbox id of EmailProvider: account << 32 | type
        return String.valueOf((Account.COMBINED_ACCOUNT_ID << 32) + mailboxType);
    }

    /** Tells the account list watchers that the account at this uri changed. */
    public void notifyAccountChanged(String accountUri) {
        if (sContext != null) {
            sContext.getContentResolver().notifyChange(Uri.parse(accountUri), null);
            sContext.getContentResolver().notifyChange(getAccountsUri(), null);
        }
    }
}
