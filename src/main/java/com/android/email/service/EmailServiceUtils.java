package com.android.email.service;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.emailcommon.provider.Account;
import com.android.mail.utils.EmailLog;

/**
 * What the app knows of each mail protocol it speaks (imap, pop3, eas), and the switches of the
 * components that serve them: the services, the sync adapters, the system accounts.
 */
public class EmailServiceUtils {
    private static final String TAG = "EmailServiceUtils";

    /** The system account type of each protocol, as the authenticators declare it; POP3 and IMAP share one (AccountType). */
    private static final String ACCOUNT_TYPE_IMAP = "com.vivo.email";
    private static final String ACCOUNT_TYPE_POP3 = "com.vivo.email";
    private static final String ACCOUNT_TYPE_EAS = "com.vivo.exchange";

    private static final String EAS_SERVICE = "com.android.exchange.service.EasService";
    private static final String[] SYNC_COMPONENTS = {
            "com.android.email.service.Pop3SyncAdapterService",
            "com.android.email.service.Pop3AuthenticatorService",
            "com.android.email.service.AuthenticatorService",
    };
    private static final String[] WIDGET_COMPONENTS = {
            "com.vivo.email.originWidget.EmailOriginWidgetProvider",
            "com.vivo.email.originWidget.EmailOriginWidgetProviderLite",
    };

    private static final EmailServiceInfo[] SERVICES = {
            new EmailServiceInfo("imap", "IMAP", ACCOUNT_TYPE_IMAP, true, false, false, true, false, 15, 3, false),
            new EmailServiceInfo("pop3", "POP3", ACCOUNT_TYPE_POP3, true, false, false, false, true, 15, 3, false),
            new EmailServiceInfo("eas", "Exchange", ACCOUNT_TYPE_EAS, false, true, true, true, false, -2, 3, false),
    };

    /** One protocol: its name, account type and the settings an account of it starts with. */
    public static class EmailServiceInfo {
        public final String protocol;
        public final String name;
        public final String accountType;
        public final boolean usesSmtp;
        public boolean syncContacts;
        public final boolean syncCalendar;
        public final boolean offerAttachmentPreload;
        public final boolean offerLocalDeletes;
        public final int defaultSyncInterval;
        public final int defaultLookback;
        /** Sync window: how far back a new account fetches. */
        public final int defaultSyncWindow;
        public final int defaultLocalDeletes;
        public final boolean supportsWebDav;
        /** Whether the system sync of this protocol's accounts is off, or only its automatic sync. */
        public final boolean disableSync = false;
        public final boolean disableAutoSync = false;

        EmailServiceInfo(String protocol, String name, String accountType, boolean usesSmtp,
                boolean syncContacts, boolean syncCalendar, boolean offerAttachmentPreload,
                boolean offerLocalDeletes, int defaultSyncInterval, int defaultLookback, boolean supportsWebDav) {
            this.protocol = protocol;
            this.name = name;
            this.accountType = accountType;
            this.usesSmtp = usesSmtp;
            this.syncContacts = syncContacts;
            this.syncCalendar = syncCalendar;
            this.offerAttachmentPreload = offerAttachmentPreload;
            this.offerLocalDeletes = offerLocalDeletes;
            this.defaultSyncInterval = defaultSyncInterval;
            this.defaultLookback = defaultLookback;
            this.defaultSyncWindow = defaultLookback;
            this.defaultLocalDeletes = 0;
            this.supportsWebDav = supportsWebDav;
        }

        /** Whether contacts of an address at the domain sync over CardDAV: only QQ Mail's (dav.qq.com) is known. */
        public boolean supportsWebDav(String domain) {
            return supportsWebDav && "qq.com".equalsIgnoreCase(domain);
        }

        @Override
        public String toString() {
            return "EmailServiceInfo(" + protocol + ")";
        }
    }

    /** The protocol named, or null for one the app does not speak. */
    public static EmailServiceInfo getServiceInfo(Context context, String protocol) {
        for (EmailServiceInfo info : SERVICES) {
            if (info.protocol.equals(protocol)) {
                return info;
            }
        }
        return null;
    }

    /** Adds the account to the system accounts, syncing mail, contacts and calendar as asked. */
    public static AccountManagerFuture<Bundle> setupAccountManagerAccount(Context context, Account account,
            boolean email, boolean calendar, boolean contacts, AccountManagerCallback<Bundle> callback) {
        EmailServiceInfo info = getServiceInfo(context, account.getProtocol(context));
        if (info == null) {
            EmailLog.w(TAG, "setupAccountManagerAccount: unknown protocol for account " + account.mId);
            return null;
        }
        Bundle options = new Bundle();
        options.putString("username", account.getEmailAddress());
        options.putString("password", account.hostAuthRecv != null ? account.hostAuthRecv.password : null);
        options.putBoolean("contacts", contacts);
        options.putBoolean("calendar", calendar);
        options.putBoolean("email", email);
        return AccountManager.get(context).addAccount(info.accountType, null, null, options, null, callback, null);
    }

    private static void setComponentsEnabled(Context context, boolean enabled, String... classNames) {
        PackageManager pm = context.getPackageManager();
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        for (String className : classNames) {
            try {
                pm.setComponentEnabledSetting(new ComponentName(context, className), state,
                        PackageManager.DONT_KILL_APP);
            } catch (RuntimeException e) {
                // A component this build does not declare has nothing to switch.
                EmailLog.w(TAG, "cannot switch " + className + ": " + e.getMessage());
            }
        }
    }

    /** Switches the Exchange service on or off. */
    public static void setEasServiceEnabled(Context context, boolean enabled) {
        setComponentsEnabled(context, enabled, EAS_SERVICE);
    }

    /** Switches the sync adapters and authenticators of the system accounts on or off. */
    public static void setAccountSyncEnabled(Context context, boolean enabled) {
        setComponentsEnabled(context, enabled, SYNC_COMPONENTS);
    }

    /** Turns on what the app's mail service needs to run. */
    public static void enableService(Context context, boolean enabled) {
        setAccountSyncEnabled(context, enabled);
    }

    private static Intent serviceIntent(Context context, String protocol) {
        return "eas".equals(protocol) ? new Intent().setComponent(new ComponentName(context, EAS_SERVICE)) : null;
    }

    /** Starts the service of the protocol; imap and pop3 work in the app's own process and need none. */
    public static void startService(Context context, String protocol) {
        Intent intent = serviceIntent(context, protocol);
        if (intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            EmailLog.w(TAG, "startService " + protocol + " failed: " + e.getMessage());
        }
    }

    public static void stopProtocolService(Context context, String protocol) {
        Intent intent = serviceIntent(context, protocol);
        if (intent != null) {
            context.stopService(intent);
        }
    }

    /** Readies the protocol services once the app (or its account service) starts. */
    public static void prepareServices(Context context) {
        setAccountSyncEnabled(context, true);
    }

    public static void onBootCompleted(Context context) {
        prepareServices(context);
    }

    /** Offers the home-screen widgets only where the launcher can show widgets. */
    public static void checkWidgetSupport(Context context) {
        boolean supported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS)
                && AppWidgetManager.getInstance(context) != null;
        EmailLog.i(TAG, "checkWidgetSupport: " + supported);
        setComponentsEnabled(context, supported, WIDGET_COMPONENTS);
    }
}
