package com.vivo.email;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.icegreen.greenmail.base.GreenMailOperations;
import com.vivo.email.ui.login.AccountSetupPresenterImpl;
import com.vivo.email.ui.login.IAccountSetupContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.function.BooleanSupplier;

/**
 * Test support: an account on a GreenMail server (its user made here, the address as login,
 * password {@link #PASSWORD}), set up as the manual setup screen hands it on (the server typed in,
 * checked and stored by the setup presenter; ManualSetupLoginTest types it into the screen itself),
 * added to the system's accounts by the app's authenticator and synced by the app's sync adapter,
 * as the phone's system runs them: the services the manifest declares for the account's type.
 * The caller starts the provider first (ProviderTestSupport.startEmailProvider).
 */
public final class SyncedAccount {
    public static final String PASSWORD = "secret";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private SyncedAccount() {
    }

    /** Sets up the address's account ("imap" or "pop3"), syncs it once and returns it as stored. */
    public static Account run(GreenMailOperations greenMail, String protocol, String address) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        greenMail.setUser(address, address, PASSWORD);
        Account typed = new Account();
        typed.mEmailAddress = address;
        int port = "pop3".equals(protocol) ? greenMail.getPop3().getPort() : greenMail.getImap().getPort();
        typed.getOrCreateHostAuthRecv(context).setConnection(protocol, "127.0.0.1", port, 0);
        typed.getOrCreateHostAuthRecv(context).setLogin(address, PASSWORD);
        typed.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", greenMail.getSmtp().getPort(), 0);
        typed.getOrCreateHostAuthSend(context).setLogin(address, PASSWORD);

        shadowOf(AccountManager.get(context)).addAuthenticator(EmailServiceUtils.getServiceInfo(context, protocol).accountType);
        AccountSetupPresenterImpl presenter = new AccountSetupPresenterImpl(context);
        Account[] added = new Account[1];
        MessagingException[] error = new MessagingException[1];
        // As AccountSetupFragment passes the presenter's steps on.
        IAccountSetupContract.IAccountSetupView view = new IAccountSetupContract.IAccountSetupView() {
            @Override public void showError(MessagingException e) { error[0] = e; }
            @Override public void showAccountOptions(Account account, boolean checkMail, boolean syncCalendar,
                    boolean syncContacts, boolean notification) {
                presenter.addAccount(account, checkMail, syncContacts, syncCalendar, notification);
            }
            @Override public void onLoginSuccess(Account account) { presenter.createAccount(); }
            @Override public void onAccountAdded(Account account) { added[0] = account; }
            @Override public void onAccountAddFailed() { }
            @Override public void dismiss() { }
        };
        presenter.attachView(view);
        presenter.setAccount(typed);
        presenter.loginWithAccount();
        waitFor(() -> added[0] != null || error[0] != null);
        assertTrue(String.valueOf(error[0]), added[0] != null);

        Account stored = Account.restoreAccountWithAddress(context, address);
        addToSystem(stored);
        sync(stored);
        return stored;
    }

    /** Adds the stored account to the system's accounts, as the system hands the app's request to the authenticator its manifest declares. */
    public static void addToSystem(Account account) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String type = EmailServiceUtils.getServiceInfo(context, account.getProtocol(context)).accountType;
        shadowOf(context).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                declared(AccountManager.ACTION_AUTHENTICATOR_INTENT, AccountManager.AUTHENTICATOR_META_DATA_NAME, type));
        authenticator.addAccount(new IAccountAuthenticatorResponse.Default(), type, null, null,
                shadowOf(AccountManager.get(context)).getNextAddAccountOptions());
    }

    /** Tells the system the account types the manifest's authenticators declare, as it learns them at install (Robolectric only when told). */
    public static void learnAuthenticators() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            try (XmlResourceParser xml = context.getResources().getXml(info.serviceInfo.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME))) {
                while (xml.next() != XmlResourceParser.START_TAG) {
                }
                shadowOf(AccountManager.get(context)).addAuthenticator(xml.getAttributeValue(ANDROID, "accountType"));
            }
        }
    }

    /** One sync of the account, as the system starts it: through the sync adapter declared for its type. */
    public static SyncResult sync(Account account) throws Exception {
        return sync(account, new Bundle());
    }

    /** One sync with the extras of a request, as the system runs what the app asked for. */
    public static SyncResult sync(Account account, Bundle extras) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String type = EmailServiceUtils.getServiceInfo(context, account.getProtocol(context)).accountType;
        SyncResult[] result = new SyncResult[1];
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(declared("android.content.SyncAdapter", "android.content.SyncAdapter", type));
        // The sync adapter takes calls from the system only.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() { }
            @Override public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
            }
        }, EmailContent.AUTHORITY, new android.accounts.Account(account.getEmailAddress(), type), extras);
        ShadowBinder.reset();
        // The sync runs on a thread of its own; what it posts to the main thread runs meanwhile.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Binds the app's service of the action whose meta-data names the account type. */
    private static IBinder declared(String action, String metaData, String type) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            try (XmlResourceParser xml = context.getResources().getXml(info.serviceInfo.metaData.getInt(metaData))) {
                while (xml.next() != XmlResourceParser.START_TAG) {
                }
                if (type.equals(xml.getAttributeValue(ANDROID, "accountType"))) {
                    Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create().get();
                    return service.onBind(intent);
                }
            }
        }
        throw new AssertionError("no service of " + action + " for " + type);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
