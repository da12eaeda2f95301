package com.vivo.email;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.icegreen.greenmail.base.GreenMailOperations;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.login.ManualSetupActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test support: an account on a GreenMail server set up as a user does it on the manual setup
 * screen (server, port, login and password typed into its fields, no security picked, done
 * pressed), added to the system's accounts by the app's authenticator and synced by the app's
 * sync adapter, as the phone's system runs them: the services the manifest declares for the
 * account's type. The caller starts the provider first (ProviderTestSupport.startEmailProvider).
 */
public final class SyncedAccount {
    public static final String PASSWORD = "secret";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The tag AccountSetupFragment shows a failed check's dialog under. */
    public static final String ERROR_DIALOG = "CheckSettingsErrorDialog";

    private SyncedAccount() {
    }

    /**
     * Sets up the account of the address (one the setup screen takes, such as me@example.com; its
     * GreenMail user logs in with the address) for "imap" or "pop3", syncs it once and returns it as stored.
     */
    public static Account run(GreenMailOperations greenMail, String protocol, String address) throws Exception {
        greenMail.setUser(address, address, PASSWORD);
        Activity screen = open(protocol);
        typeIn(screen, greenMail, protocol, address, address, PASSWORD);
        assertTrue("setup refused", done(screen));
        Account stored = Account.restoreAccountWithAddress(RuntimeEnvironment.getApplication(), address);
        addToSystem(stored);
        sync(stored);
        return stored;
    }

    /** The manual setup screen, as the account choice opens it, on the protocol's tab. */
    public static ManualSetupActivity open(String protocol) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(context);
        // The system takes the app's requests for its account types (Robolectric knows them only when told).
        for (String type : new String[]{"imap", "pop3"}) {
            shadowOf(AccountManager.get(context)).addAuthenticator(EmailServiceUtils.getServiceInfo(context, type).accountType);
        }
        // The phone is online, and the app has INTERNET, a permission granted at install.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        ManualSetupActivity screen = Robolectric.buildActivity(ManualSetupActivity.class).setup().get();
        if ("pop3".equals(protocol)) {
            String tab = screen.getString(R.string.spinner_protocol_pop3);
            View label = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && tab.contentEquals(((TextView) v).getText()));
            while (!label.isClickable()) {
                label = (View) label.getParent();
            }
            label.performClick();
        }
        // The tab's fields take what is typed once its account has loaded and filled them.
        String hint = screen.getString("pop3".equals(protocol) ? R.string.server_config_et_hint_pop3 : R.string.server_config_et_hint_imap);
        EditText server = screen.findViewById(R.id.et_in_server);
        waitFor(() -> hint.equals(String.valueOf(server.getHint())));
        return screen;
    }

    /** Types the address, the servers (127.0.0.1 and GreenMail's ports), login and password; picks no security. */
    public static void typeIn(Activity screen, GreenMailOperations greenMail, String protocol, String address,
                                  String login, String password) throws Exception {
        int port = "pop3".equals(protocol) ? greenMail.getPop3().getPort() : greenMail.getImap().getPort();
        type(screen, R.id.et_email_address, address);
        type(screen, R.id.et_in_server, "127.0.0.1");
        type(screen, R.id.et_in_account, login);
        type(screen, R.id.et_in_pass, password);
        pickNoSecurity(screen, R.id.tv_security_in_type);
        type(screen, R.id.et_in_port, String.valueOf(port));
        type(screen, R.id.et_out_server, "127.0.0.1");
        type(screen, R.id.et_out_account, login);
        type(screen, R.id.et_out_pass, password);
        pickNoSecurity(screen, R.id.tv_security_out_type);
        type(screen, R.id.et_out_port, String.valueOf(greenMail.getSmtp().getPort()));
    }

    /** Presses done; returns once the screen closes (true) or shows why the check failed (false). */
    public static boolean done(Activity screen) throws InterruptedException {
        Object shownError = screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG);
        find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && screen.getString(R.string.done).contentEquals(((TextView) v).getText())).performClick();
        waitFor(() -> screen.isFinishing() || (screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG) != null
                && screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG) != shownError));
        return screen.isFinishing();
    }

    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
    }

    /** Opens the security choice of a server and picks its first entry, no security. */
    private static void pickNoSecurity(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Adds the stored account to the system's accounts, as the system hands the app's request to its authenticator. */
    public static void addToSystem(Account account) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String type = EmailServiceUtils.getServiceInfo(context, account.getProtocol(context)).accountType;
        shadowOf(context).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                declared(AccountManager.ACTION_AUTHENTICATOR_INTENT, AccountManager.AUTHENTICATOR_META_DATA_NAME, type));
        authenticator.addAccount(new IAccountAuthenticatorResponse.Default(), type, null, null,
                shadowOf(AccountManager.get(context)).getNextAddAccountOptions());
    }

    /** One sync of the account, as the system starts it: through the sync adapter declared for its type. */
    public static SyncResult sync(Account account) throws Exception {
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
        }, EmailContent.AUTHORITY, new android.accounts.Account(account.getEmailAddress(), type), new Bundle());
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

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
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
