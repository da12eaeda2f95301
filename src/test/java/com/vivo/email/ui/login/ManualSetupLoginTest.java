package com.vivo.email.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.email.service.AuthenticatorService;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.SyncedAccount;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * The manual setup screen hands its account (servers, login, password) to the setup presenter, which
 * signs in to the servers as given and, once signed in, stores the account. A GreenMail server on
 * loopback stands in for the mail provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ManualSetupLoginTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));

    private Context context;
    private AccountSetupPresenterImpl presenter;
    private volatile Account loggedIn;
    private volatile Account added;
    private volatile MessagingException error;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private IAccountSetupContract.IAccountSetupView view;

    @Before
    public void setUp() {
        ProviderTestSupport.startEmailProvider();
        context = RuntimeEnvironment.getApplication();
        greenMail.setUser("me@localhost", "me", "secret");
        presenter = new AccountSetupPresenterImpl(context);
        view = new IAccountSetupContract.IAccountSetupView() {
            @Override
            public void showError(MessagingException e) {
                error = e;
            }

            @Override
            public void showAccountOptions(Account account, boolean checkMail, boolean syncCalendar,
                                           boolean syncContacts, boolean notification) {
                // As AccountSetupFragment.checkAccountSettings passes them on.
                presenter.addAccount(account, checkMail, syncContacts, syncCalendar, notification);
            }

            @Override
            public void onLoginSuccess(Account account) {
                loggedIn = account;
                presenter.createAccount();
            }

            @Override
            public void onAccountAdded(Account account) {
                added = account;
            }

            @Override
            public void onAccountAddFailed() {
            }

            @Override
            public void dismiss() {
            }
        };
        presenter.attachView(view);
    }

    /** The account as ManualSetupActivity builds it from its fields. */
    private Account typedIn(String password) {
        Account account = new Account();
        account.mEmailAddress = "me@localhost";
        account.getOrCreateHostAuthRecv(context).setLogin("me", password);
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", greenMail.getImap().getPort(), 0);
        account.getOrCreateHostAuthSend(context).setLogin("me", password);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", greenMail.getSmtp().getPort(), 0);
        return account;
    }

    @Test
    public void rightPasswordSignsInAndStoresAccount() throws Exception {
        AccountManager accountManager = AccountManager.get(context);
        shadowOf(accountManager).addAuthenticator("com.vivo.email");
        presenter.setAccount(typedIn("secret"));
        presenter.loginWithAccount();
        waitFor(() -> added != null || error != null);
        assertEquals(null, error);
        assertEquals("127.0.0.1", loggedIn.getOrCreateHostAuthRecv(context).mAddress);
        Account stored = Account.restoreAccountWithAddress(context, "me@localhost");
        assertEquals("127.0.0.1", stored.getOrCreateHostAuthRecv(context).mAddress);
        assertEquals("me", stored.getOrCreateHostAuthSend(context).mLogin);

        // A phone's system hands the app's request on to the app's authenticator; Robolectric only records it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AuthenticatorService.class).create().get()
                        .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        authenticator.addAccount(new IAccountAuthenticatorResponse.Default(), "com.vivo.email", null, null,
                shadowOf(accountManager).getNextAddAccountOptions());
        assertEquals("me@localhost", accountManager.getAccountsByType("com.vivo.email")[0].name);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        presenter.setAccount(typedIn("wrong"));
        presenter.loginWithAccount();
        waitFor(() -> loggedIn != null || error != null);
        assertEquals(null, loggedIn);
        assertEquals(MessagingException.AUTHENTICATION_FAILED, error.getExceptionType());
    }

    @Test
    public void unreachableExchangeServerIsReported() throws Exception {
        Account account = typedIn("secret");
        // no Exchange server can be had here: nothing listens at the port given
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        account.getOrCreateHostAuthRecv(context).setConnection("eas", "127.0.0.1", closed, 0);
        presenter.setAccount(account);
        presenter.loginWithAccount();
        waitFor(() -> loggedIn != null || error != null);
        assertEquals(null, loggedIn);
        assertEquals(MessagingException.IOERROR, error.getExceptionType());
    }

    /**
     * A new account's first sync makes its mailboxes from the server's folder list, so that right
     * after setup the main screen lists the server's mail (IMAP: each server folder; POP3: its inbox;
     * both: the local folders the app writes to).
     */
    @Test
    public void firstImapSyncMakesMailboxesAndMainScreenListsServerMail() throws Exception {
        firstSyncListsServerMail("imap");
    }

    @Test
    public void firstPop3SyncMakesMailboxesAndMainScreenListsServerMail() throws Exception {
        firstSyncListsServerMail("pop3");
    }

    private void firstSyncListsServerMail(String protocol) throws Exception {
        String address = protocol + "@localhost";
        greenMail.setUser(address, address, SyncedAccount.PASSWORD)
                .deliver(GreenMailUtil.createTextEmail(address, "friend@localhost", "Hello " + protocol, "hi", greenMail.getSmtp().getServerSetup()));
        Account account = SyncedAccount.run(greenMail, protocol, address);
        for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_DRAFTS, Mailbox.TYPE_OUTBOX, Mailbox.TYPE_SENT, Mailbox.TYPE_TRASH}) {
            assertTrue("type " + type, Mailbox.restoreMailboxOfType(context, account.mId, type) != null);
        }
        PrivacyAgreed.run(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(() -> shows(root, "Hello " + protocol));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
