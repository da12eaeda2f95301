package com.vivo.email.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.home.AccountActivity;
import com.vivo.email.ui.main.home.AccountServerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * An IMAP and a POP3 account are set up on the manual setup screen as a user does it: the server,
 * port, login and password typed into its fields, a wrong password first (refused, named by the
 * account's address), then the right one. The account is stored with its full address and the
 * typed servers; the account's first sync makes its mailboxes from the server's folder list, so the
 * main screen then lists the server's mail. On the account's settings screen a sync frequency is
 * picked and stored, and the account removed. A GreenMail server on loopback is the mail provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ManualSetupLoginTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));

    /** The tag AccountSetupFragment shows a failed check's dialog under. */
    private static final String ERROR_DIALOG = "CheckSettingsErrorDialog";

    private Context context;

    @Before
    public void setUp() throws Exception {
        ProviderTestSupport.startEmailProvider();
        context = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(RuntimeEnvironment.getApplication());
        // The phone is online, and the app has INTERNET, a permission granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // The system takes the app's requests for the account types its manifest declares.
        SyncedAccount.learnAuthenticators();
    }

    @Test
    public void imapAccountIsSetUpFromTypedServerAndListsServerMail() throws Exception {
        setUpAfterWrongPassword("imap", greenMail.getImap().getPort());
    }

    @Test
    public void pop3AccountIsSetUpFromTypedServerAndListsServerMail() throws Exception {
        setUpAfterWrongPassword("pop3", greenMail.getPop3().getPort());
    }

    /**
     * From the launcher an IMAP account is set up with fingers on the screen: each tap goes through
     * the window at the control's centre (the account choice's Others row, the address and password
     * fields, the manual setup link, the manual screen's fields, security choices and Done, the success page's
     * button), so each control must be where a finger finds it.
     */
    @Test
    public void imapAccountIsSetUpWithTapsThroughTheWindow() throws Exception {
        String address = "carol@example.com";
        greenMail.setUser(address, "carol", SyncedAccount.PASSWORD);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        WelcomeChoose choose = (WelcomeChoose) startNext(launcher);
        ViewGroup rows = choose.findViewById(R.id.recycler_view);
        touch(rows.getChildAt(rows.getChildCount() - 1));
        if (shadowOf(choose).peekNextStartedActivity() == null) {
            touch(rows.getChildAt(rows.getChildCount() - 1)); // the first tap asked for the phone permission
        }
        AccountSetupBasicOS2_0 login = (AccountSetupBasicOS2_0) startNext(choose);
        TextView email = login.findViewById(R.id.account_email);
        touch(email);
        assertTrue(email.hasFocus());
        email.setText(address);
        // the password field's focus checks the domain for Office 365 behind the login button's
        // loading circle; example.com is not, so the button stays the plain login button
        VButton next = login.findViewById(R.id.bt_next);
        CharSequence nextText = next.getText();
        touch(login.findViewById(R.id.account_password));
        waitFor(() -> next.findViewById(R.id.loading_icon).getVisibility() == View.GONE);
        assertEquals(nextText, next.getText());
        touch(login.findViewById(R.id.tv_manual_setup));
        ManualSetupActivity screen = (ManualSetupActivity) startNext(login);
        String imap = screen.getString(R.string.server_config_et_hint_imap);
        waitFor(() -> imap.equals(String.valueOf(screen.inServerEdit.getHint())));
        int[] ports = {greenMail.getImap().getPort(), greenMail.getSmtp().getPort()};
        TextView[][] fields = {{screen.inServerEdit, screen.inUserEdit, screen.inPassEdit, screen.inSecurityText, screen.inPortEdit},
                {screen.outServerEdit, screen.outUserEdit, screen.outPassEdit, screen.outSecurityText, screen.outPortEdit}};
        for (int side = 0; side < 2; side++) {
            String[] typed = {"127.0.0.1", "carol", SyncedAccount.PASSWORD, null, String.valueOf(ports[side])};
            for (int i = 0; i < typed.length; i++) {
                touch(fields[side][i]);
                if (typed[i] == null) { // the security choice: its first entry, no security
                    touch(((VDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                } else {
                    assertTrue(fields[side][i].hasFocus());
                    fields[side][i].setText(typed[i]);
                }
            }
        }
        touch(find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && screen.getString(R.string.done).contentEquals(((TextView) v).getText())));
        waitFor(screen::isFinishing);
        HostAuth recv = Account.restoreAccountWithAddress(context, address).getOrCreateHostAuthRecv(context);
        assertEquals("imap 127.0.0.1:" + ports[0] + " carol", recv.protocol + " " + recv.address + ":" + recv.port + " " + recv.login);

        shadowOf(login).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        LoginSuccessfulActivity success = (LoginSuccessfulActivity) startNext(login);
        touch(success.findViewById(R.id.activity_loginsuccessful_goto_mailbox_btn));
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    private void setUpAfterWrongPassword(String protocol, int port) throws Exception {
        String address = "alice@example.com";
        greenMail.setUser(address, "alice", SyncedAccount.PASSWORD).deliver(GreenMailUtil.createTextEmail(
                address, "friend@localhost", "Hello " + protocol, "hi", greenMail.getSmtp().getServerSetup()));
        ManualSetupActivity screen = open(protocol);
        typeIn(screen, protocol, address, "alice", "wrong");
        assertFalse(done(screen));
        DialogFragment error = (DialogFragment) screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG);
        assertEquals(context.getString(R.string.account_setup_failed_auth, address),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        error.dismiss();

        screen.inPassEdit.setText(SyncedAccount.PASSWORD);
        screen.outPassEdit.setText(SyncedAccount.PASSWORD);
        assertTrue(done(screen));
        Account stored = Account.restoreAccountWithAddress(context, address);
        assertEquals(address, stored.getEmailAddress());
        HostAuth recv = stored.getOrCreateHostAuthRecv(context);
        assertEquals(protocol + " 127.0.0.1:" + port + " alice", recv.protocol + " " + recv.address + ":" + recv.port + " " + recv.login);

        SyncedAccount.addToSystem(stored);
        SyncedAccount.sync(stored);
        for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_DRAFTS, Mailbox.TYPE_OUTBOX, Mailbox.TYPE_SENT, Mailbox.TYPE_TRASH}) {
            assertTrue("type " + type, Mailbox.restoreMailboxOfType(context, stored.mId, type) != null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(() -> shows(root, "Hello " + protocol));
    }

    /** The manual setup screen, as the account choice opens it, on the protocol's tab. */
    private ManualSetupActivity open(String protocol) throws Exception {
        ManualSetupActivity screen = Robolectric.buildActivity(ManualSetupActivity.class).setup().get();
        // It opens on the IMAP tab, seen filled before another tab is picked: that tab's fill, if later, lands on the picked one.
        String imap = screen.getString(R.string.server_config_et_hint_imap);
        waitFor(() -> imap.equals(String.valueOf(screen.inServerEdit.getHint())));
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
        waitFor(() -> hint.equals(String.valueOf(screen.inServerEdit.getHint())));
        return screen;
    }

    /** Types the address, the servers (127.0.0.1 and GreenMail's ports), login and password; picks no security. */
    private void typeIn(ManualSetupActivity screen, String protocol, String address, String login, String password) {
        int port = "pop3".equals(protocol) ? greenMail.getPop3().getPort() : greenMail.getImap().getPort();
        ((TextView) screen.findViewById(R.id.et_email_address)).setText(address);
        screen.inServerEdit.setText("127.0.0.1");
        screen.inUserEdit.setText(login);
        screen.inPassEdit.setText(password);
        pickNoSecurity(screen.inSecurityText);
        screen.inPortEdit.setText(String.valueOf(port));
        screen.outServerEdit.setText("127.0.0.1");
        screen.outUserEdit.setText(login);
        screen.outPassEdit.setText(password);
        pickNoSecurity(screen.outSecurityText);
        screen.outPortEdit.setText(String.valueOf(greenMail.getSmtp().getPort()));
    }

    /** Opens a server's security choice and picks its first entry, no security (it sets the port typed after it). */
    private static void pickNoSecurity(View securityText) {
        securityText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((VDialog) ShadowDialog.getLatestDialog()).getListView();
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses done; returns once the screen closes (true) or shows why the check failed (false). */
    private static boolean done(ManualSetupActivity screen) throws InterruptedException {
        Object shownError = screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG);
        find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && screen.getString(R.string.done).contentEquals(((TextView) v).getText())).performClick();
        waitFor(() -> screen.isFinishing() || (screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG) != null
                && screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG) != shownError));
        return screen.isFinishing();
    }

    /**
     * On the account's settings screen a new sender name and a picked sync frequency are stored (the
     * frequency as its label names it), and kept when the server settings are checked and stored
     * again; delete removes the account.
     */
    @Test
    public void accountScreenStoresPickedFrequencyAndRemovesTheAccount() throws Exception {
        Account account = SyncedAccount.run(greenMail, "imap", "bob@example.com");
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class,
                new Intent(context, AccountActivity.class).putExtra(AccountActivity.EXTRA_ACCOUNT, account)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.rl_tv_senderName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_create_folder_edittext)).setText("Bob Stone");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.ok));
        waitFor(() -> "Bob Stone".equals(Account.restoreAccountWithId(context, account.mId).getSenderName()));
        // a tap on the row's words opens it
        WindowTap.tap(((VListContent) screen.findViewById(R.id.rl_frequency)).getTitleView());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((VDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Every 15 minutes".equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        waitFor(() -> Account.restoreAccountWithId(context, account.mId).getSyncInterval() == 15);

        // the server settings' Done checks the server and stores the account again
        boolean[] stored = new boolean[1];
        context.getContentResolver().registerContentObserver(Account.CONTENT_URI, true,
                new ContentObserver(null) {
                    @Override public void onChange(boolean selfChange) { stored[0] = true; }
                });
        WindowTap.tap(((VListContent) screen.findViewById(R.id.rl_server)).getTitleView());
        AccountServerActivity server = Robolectric.buildActivity(AccountServerActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        tap(server.getWindow().getDecorView(), context.getString(R.string.done));
        waitFor(() -> server.isFinishing() && stored[0]);
        Account kept = Account.restoreAccountWithId(context, account.mId);
        assertEquals("Bob Stone 15", kept.getSenderName() + " " + kept.getSyncInterval());

        screen.findViewById(R.id.tv_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.ok));
        waitFor(() -> Account.restoreAccountWithId(context, account.mId) == null);
        waitFor(() -> AccountManager.get(context).getAccounts().length == 0);
    }

    /** Cleared in the rename dialog, the sender name can't be stored: OK takes no finger's tap. */
    @Test
    public void clearedSenderNameIsNotStored() throws Exception {
        Account account = SyncedAccount.run(greenMail, "imap", "bob@example.com");
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class,
                new Intent(context, AccountActivity.class).putExtra(AccountActivity.EXTRA_ACCOUNT, account)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VListContent nameRow = screen.findViewById(R.id.rl_tv_senderName);
        String name = nameRow.getSummaryView().getText().toString();
        nameRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.filter_create_folder_edittext)).setText("");
        WindowTap.tap(find(dialog, v -> v instanceof TextView && context.getString(R.string.ok).contentEquals(((TextView) v).getText())));
        assertEquals(name, nameRow.getSummaryView().getText().toString());
    }

    /**
     * The account choice's Exchange row opens the Exchange setup: the address stays as typed, the
     * manual screen opens on its Exchange tab, and the Exchange check reports a server it can't reach;
     * a server that wants the login refuses a wrong password and takes the right one.
     */
    @Test
    public void exchangeRowReportsUnreachableExchangeServer() throws Exception {
        WelcomeChoose choose = Robolectric.buildActivity(WelcomeChoose.class).setup().get();
        String exchange = context.getString(R.string.mail_login_exchange);
        View[] rows = new View[1];
        waitFor(() -> (rows[0] = find(choose.getWindow().getDecorView(), v -> v.getContentDescription() != null
                && v.getContentDescription().toString().startsWith(exchange))) != null);
        // a first tap may only ask for the phone permission
        rows[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(choose).getNextStartedActivity();
        if (started == null) {
            rows[0].performClick();
            started = shadowOf(choose).getNextStartedActivity();
        }
        AccountSetupBasicOS2_0 login = (AccountSetupBasicOS2_0) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(AccountSetupBasicOS2_0.class), started).setup().get();
        ((TextView) login.findViewById(R.id.account_email)).setText("ivan@corp.test");
        ((TextView) login.findViewById(R.id.account_password)).setText("secret");
        login.findViewById(R.id.tv_manual_setup).performClick();
        Intent[] manual = new Intent[1];
        waitFor(() -> manual[0] != null || (manual[0] = shadowOf(login).getNextStartedActivity()) != null);

        ManualSetupActivity screen = Robolectric.buildActivity(ManualSetupActivity.class, manual[0]).setup().get();
        TextView address = screen.findViewById(R.id.ic_eas).findViewById(R.id.et_email_address);
        waitFor(() -> "ivan@corp.test".equals(address.getText().toString()));
        assertEquals("eas", screen.getSelectTab());
        // no Exchange server can be had here: nothing answers the Exchange handshake at this server
        screen.easServerEdit.setText("127.0.0.1");
        assertFalse(done(screen));
        assertEquals(context.getString(R.string.account_setup_failed_ioerror),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG)).dismiss();

        // an Exchange server on loopback that answers only a request signed with the account's login
        String signed = "Basic " + Base64.getEncoder().encodeToString("ivan@corp.test:secret".getBytes());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Microsoft-Server-ActiveSync", request -> {
            request.getResponseHeaders().add("MS-ASProtocolVersions", "2.5,12.0,12.1,14.0,14.1");
            request.sendResponseHeaders(signed.equals(request.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, -1);
            request.close();
        });
        server.start();
        try {
            pickNoSecurity(screen.easSecurityText);
            // the Exchange tab has no port field: the server's port is the one its security choice sets
            screen.getSelectTabAccount().getOrCreateHostAuthRecv(screen).port = server.getAddress().getPort();
            screen.easPassEdit.setText("wrong");
            assertFalse(done(screen));
            assertEquals(context.getString(R.string.account_setup_failed_auth, "ivan@corp.test"),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ((DialogFragment) screen.getFragmentManager().findFragmentByTag(ERROR_DIALOG)).dismiss();
            screen.easPassEdit.setText("secret");
            assertTrue(done(screen));
            // of the versions offered the account keeps the highest, and the flags of 12.0 and later
            Account stored = Account.restoreAccountWithAddress(context, "ivan@corp.test");
            assertEquals("14.1", stored.mProtocolVersion);
            assertEquals(0x1880, stored.mFlags & 0x1880);
            // the account is complete once the phone's accounts take it, under the Exchange type
            assertEquals(0, stored.flags & 0x10);
            SyncedAccount.addToSystem(stored);
            assertEquals("ivan@corp.test", AccountManager.get(context).getAccountsByType("com.vivo.exchange")[0].name);
        } finally {
            server.stop(0);
        }
    }

    /** Taps the view showing the text (its clickable row or button). */
    private static void tap(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static boolean shows(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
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

    /** The activity that the given one started, started as the system does, once its content shows. */
    private static Activity startNext(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Activity started = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // a checked screen attaches its content once its state check answers
        waitFor(() -> ((ViewGroup) started.findViewById(android.R.id.content)).getChildCount() > 0);
        return started;
    }

    /** A finger down and up at the view's centre, through its window (scrolled into the middle of the screen first). */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View p = view; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof ScrollView) {
                ScrollView scroll = (ScrollView) p.getParent();
                int top = view.getHeight() / 2;
                for (View q = view; q != scroll; q = (View) q.getParent()) {
                    top += q.getTop();
                }
                scroll.scrollTo(0, top - scroll.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
