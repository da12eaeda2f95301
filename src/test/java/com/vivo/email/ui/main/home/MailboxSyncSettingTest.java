/*
 * Robolectric tests, backed by a GreenMail IMAP server, covering the per-folder sync switch. A
 * mail is placed in a server folder named Receipts before the account is set up and synced, so it
 * starts out unfetched. The test then walks settings, the account screen, the folder list and the
 * folder's status screen with window taps, and flips the switch. It checks the stored status, the
 * switch as shown by fresh screens, and that the next sync brings the mail in. shown, started and
 * waitFor all poll the main looper against one 10-second wall-clock limit per call.
 */
package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.MailboxSyncController;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.settings.SettingActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * From the settings: the account's mailbox sync settings list the folders of the synced account;
 * a folder's switch on its sync status screen is stored, shown when the list opens it again, and
 * the account's sync then fetches that folder too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class MailboxSyncSettingTest {
    /**
     * The rule starts SMTP and IMAP servers on free ports for each test and stops them afterwards.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    @Test
    public void foldersAreListedAndASwitchIsStored() throws Exception {
        switchedOnFolderIsStoredAndSynced();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void foldersAreListedAndASwitchIsStoredOnAPhone() throws Exception {
        switchedOnFolderIsStoredAndSynced();
    }

    /** Every tap a finger's; a mail waiting in Receipts comes in with the account's next sync once its switch is on. */
    private void switchedOnFolderIsStoredAndSynced() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // The login and the address are both me@localhost. The password is the one SyncedAccount
        // holds.
        GreenMailUser user = greenMail.setUser("me@localhost", "me@localhost", SyncedAccount.PASSWORD);
        // Receipts is created on the server with one stored message before the account exists, so
        // the account's first sync can see the folder.
        greenMail.getManagers().getImapHostManager().createMailbox(user, "Receipts").store(GreenMailUtil.createTextEmail(
                "me@localhost", "shop@example.com", "Your receipt", "Paid in full", greenMail.getImap().getServerSetup()));
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        // Zero local rows proves the first sync left Receipts unfetched while its switch was off.
        assertEquals(0, messagesIn(account, "Receipts"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The predicate needs the Long tag as well as the id, so only a row bound to an account
        // matches.
        WindowTap.tap(shown(settings, v -> v.getId() == R.id.rl_account_root && v.getTag() instanceof Long));
        // The account is read in the background before the screen starts. started skips any other
        // intent settings recorded first.
        Activity accountScreen = Robolectric.buildActivity(AccountActivity.class,
                started(settings, AccountActivity.class)).setup().get();
        WindowTap.tap(shown(accountScreen, v -> v.getId() == R.id.mailbox_setting));
        Activity folders = Robolectric.buildActivity(MailboxSyncSettingActivity.class,
                shadowOf(accountScreen).getNextStartedActivity()).setup().get();
        // Each of the four folder names must show up; shown waits for each in turn.
        for (String name : new String[]{app.getString(R.string.mailbox_name_display_inbox_new), "Receipts",
                app.getString(R.string.mailbox_name_display_sent), app.getString(R.string.mailbox_name_display_trash)}) {
            shown(folders, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()));
        }

        // the rows show once the folders and their statuses have both loaded
        View receipts = shown(folders, v -> v instanceof VListContent && v.isShown()
                && "Receipts".equals(((VListContent) v).getTitleView().getText().toString()));
        WindowTap.tap(receipts);
        Activity status = Robolectric.buildActivity(MailboxSyncStatusActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        // the row hands the folder to the status screen
        shown(status, v -> v instanceof TextView
                && app.getString(R.string.mailbox_sync_option, "Receipts").equals(((TextView) v).getText().toString()));
        assertTrue(!status.isFinishing());
        VListContent syncItem = status.findViewById(R.id.sync_mailbox);
        VLoadingMoveBoolButton sync = (VLoadingMoveBoolButton) syncItem.getSwitchView();
        // The adapter's cursor before the tap is kept so that a later reload can be spotted by
        // reference.
        MailBoxListAdapter listed = (MailBoxListAdapter) ((RecyclerView) folders.findViewById(R.id.mailbox_list)).getAdapter();
        android.database.Cursor loaded = listed.getCursor();
        // The tap goes to the inner move button, which is the part that takes the touch.
        WindowTap.tap(sync.getMoveBoolButton());

        // querySyncStatuses maps local mailbox ids to statuses. The Receipts entry must read
        // STATUS_SYNC right after the tap.
        assertEquals(Integer.valueOf(MailboxSyncController.STATUS_SYNC),
                MailboxSyncController.querySyncStatuses(app, account.getId()).get(idOf(account, "Receipts")));
        // here the write reloads the list (Robolectric's observers take mailboxListStatus for a path
        // under mailbox); its relayout landing between a finger's lift and the click drops the tap
        waitFor(() -> listed.getCursor() != loaded);

        // left by the toolbar's arrow, the list opens the folder again with its switch on (its row
        // found anew: the reload laid the rows out again)
        String back = app.getString(R.string.talkback_back_arrow);
        // The back arrow is matched by its content description. String.valueOf turns a missing
        // description into "null", so views without one fall through to the comparison and do not
        // match.
        WindowTap.tap(shown(status, v -> back.contentEquals(String.valueOf(v.getContentDescription()))));
        assertTrue(status.isFinishing());
        WindowTap.tap(shown(folders, v -> v instanceof VListContent
                && "Receipts".equals(((VListContent) v).getTitleView().getText().toString())));
        Activity again = Robolectric.buildActivity(MailboxSyncStatusActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        // A fresh status screen for the same folder must show the switch on, which is read from
        // what was stored.
        assertTrue(((VLoadingMoveBoolButton) ((VListContent) again.findViewById(R.id.sync_mailbox)).getSwitchView()).isChecked());
        // the list opened anew from the account screen reads the stored switch back
        WindowTap.tap(shown(accountScreen, v -> v.getId() == R.id.mailbox_setting));
        Activity foldersAgain = Robolectric.buildActivity(MailboxSyncSettingActivity.class,
                shadowOf(accountScreen).getNextStartedActivity()).setup().get();
        WindowTap.tap(shown(foldersAgain, v -> v instanceof VListContent && v.isShown()
                && "Receipts".equals(((VListContent) v).getTitleView().getText().toString())));
        Activity reopened = Robolectric.buildActivity(MailboxSyncStatusActivity.class,
                shadowOf(foldersAgain).getNextStartedActivity()).setup().get();
        assertTrue(((VLoadingMoveBoolButton) ((VListContent) reopened.findViewById(R.id.sync_mailbox)).getSwitchView()).isChecked());

        // With the switch on, this sync must fetch the one message waiting on the server.
        SyncedAccount.sync(account);
        assertEquals(1, messagesIn(account, "Receipts"));
    }

    /**
     * Counts local message rows filed under the folder's local id. idOf fails the test if the
     * folder has no row.
     */
    private static int messagesIn(Account account, String serverId) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailContent.Message.CONTENT_URI, new String[]{"_id"}, "mailboxKey=?",
                new String[]{String.valueOf(idOf(account, serverId))}, null)) {
            return c.getCount();
        }
    }

    /**
     * A folder is found by its account and server id. The assertion fails when no such row exists.
     */
    private static long idOf(Account account, String serverId) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Mailbox.CONTENT_URI, new String[]{"_id"}, "accountKey=? and serverId=?",
                new String[]{String.valueOf(account.getId()), serverId}, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    /** The screen's intent for the class, once started (the account is read in the background first). */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        // The one-element array lets the lambda keep its result. Each poll pops intents until the
        // wanted class appears or none remain, discarding the others.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view that matches, once the screen's loaders have delivered it. */
    private static View shown(Activity activity, Predicate<View> match) throws InterruptedException {
        View[] found = new View[1];
        // The whole decor view tree is searched again on every poll, so views added by late loads
        // are found.
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), match)) != null);
        return found[0];
    }

    /**
     * The search is depth-first and checks each view before its children, so a matching parent
     * wins over a matching child.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each round advances the main looper 10 ms and sleeps 10 ms of real time. The final assertion
     * fails the test if the condition is still false at the deadline.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
