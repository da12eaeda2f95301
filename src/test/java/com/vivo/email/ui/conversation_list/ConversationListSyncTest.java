package com.vivo.email.ui.conversation_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.widget.viewpager.VivoViewPager;

import jakarta.mail.Flags;
import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Date;

/**
 * The main screen's list of an IMAP account on a GreenMail server: a pull syncs the shown folder,
 * the end of the list loads older mail, and a folder picked in the drawer (Sent, even while empty, a plain
 * server folder past the "Other" row, one made on the server since, the inbox again) shows its own mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationListSyncTest {
    private static final String ADDRESS = "me@example.com";

    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    private Application app;
    private GreenMailUser user;

    @Before
    public void setUp() {
        ProviderTestSupport.startEmailProvider();
        app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        user = greenMail.setUser(ADDRESS, ADDRESS, SyncedAccount.PASSWORD);
    }

    @Test
    public void pullShowsMailArrivedSince() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));

        deliver("INBOX", "Train tickets", 2);
        pull(main, 600);
        // the pull asked the system to sync the shown folder, the inbox
        Bundle extras = syncRequested(account);
        assertEquals(Mailbox.restoreMailboxOfType(app, account.mId, Mailbox.TYPE_INBOX).mId,
                extras.getLong(Mailbox.SYNC_EXTRA_MAILBOX_ID));
        SyncedAccount.sync(account, extras);
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Train tickets"));
        // the title counts the inbox's unread mail with the synced one
        ConversationListOpenTest.waitFor(main.findViewById(R.id.email_tool_bar), v -> hasText(v, "INBOX 2"));
    }

    @Test
    public void endOfListLoadsOlderMail() throws Exception {
        for (int i = 1; i <= 27; i++) {
            deliver("INBOX", "Note " + i, i);
        }
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        Mailbox inbox = Mailbox.restoreMailboxOfType(app, account.mId, Mailbox.TYPE_INBOX);
        // a sync takes the newest 25
        assertEquals(25, EmailContent.count(app, EmailContent.Message.CONTENT_URI, "mailboxKey=?", new String[]{String.valueOf(inbox.mId)}));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Note 27"));
        RecyclerView rows = main.findViewById(R.id.swipe_target);
        rows.scrollToPosition(24);
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Note 3"));

        pull(main, -600);
        ConversationListOpenTest.waitFor(list(main), v -> rows.getAdapter().getItemCount() == 27);
        rows.scrollToPosition(26);
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Note 1"));
    }

    @Test
    public void pickedFolderShowsItsMailAndItsSync() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        // one sent from elsewhere sits in the server's Sent folder
        deliver("Sent", "Sent from the web", 3);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));
        // the app sends one: it goes out and lands in Sent; another is left as a draft
        compose(main, "Minutes of Tuesday", "as agreed", R.id.tv_send);
        assertTrue(greenMail.waitForIncomingEmail(5000, 2));
        compose(main, "Agenda", "first the budget", R.id.bt_left_icon);
        // a click on Sent in the drawer closes it and shows Sent
        pick(main, "Sent");
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Minutes of Tuesday"));
        // its sender is the user, "Me", and its row shows its text
        View sentRow = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(list(main), v -> hasText(v, "Minutes of Tuesday")));
        assertNotNull(ConversationListOpenTest.find(sentRow, v -> hasText(v, "Me")));
        assertNotNull(ConversationListOpenTest.find(sentRow, v -> hasText(v, "as agreed")));
        assertNull(ConversationListOpenTest.find(list(main), v -> hasText(v, "Budget meeting Tuesday")));

        // a pull in Sent syncs Sent
        pull(main, 600);
        Bundle extras = syncRequested(account);
        assertEquals(Mailbox.restoreMailboxOfType(app, account.mId, Mailbox.TYPE_SENT).mId,
                extras.getLong(Mailbox.SYNC_EXTRA_MAILBOX_ID));
        SyncedAccount.sync(account, extras);
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Sent from the web"));
        pick(main, "Drafts");
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "first the budget"));
    }

    /**
     * With a message open, mail synced into its folder leaves the message shown (the pager
     * takes the new rows beside it); Back shows the new mail's rows in the list, and the title
     * counts the folder's unread mail.
     */
    @Test
    public void openMessageStaysWhileItsFolderSyncs() throws Exception {
        openMessageWhileItsFolderSyncs();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void openMessageStaysWhileItsFolderSyncsOnPhone() throws Exception {
        openMessageWhileItsFolderSyncs();
    }

    private void openMessageWhileItsFolderSyncs() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        WindowTap.tap(ConversationListOpenTest.rowOf(
                ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"))));
        ActivityController<ConversationViewActivity> opened = Robolectric.buildActivity(ConversationViewActivity.class,
                shadowOf(main).getNextStartedActivity());
        mainScreen.pause();
        opened.setup();
        mainScreen.stop();
        View page = opened.get().getWindow().getDecorView();
        ConversationListOpenTest.waitFor(page, v -> shown(v, "Budget meeting Tuesday text"));

        deliver("INBOX", "Train tickets", 2);
        deliver("INBOX", "Hotel booking", 3);
        long inbox = Mailbox.restoreMailboxOfType(app, account.mId, Mailbox.TYPE_INBOX).mId;
        SyncedAccount.sync(account, Mailbox.createSyncBundle(inbox));
        VivoViewPager pager = opened.get().findViewById(R.id.vp_content);
        ConversationListOpenTest.waitFor(page, v -> pager.getAdapter().getCount() == 3);
        ConversationListOpenTest.waitFor(page, v -> shown(v, "Budget meeting Tuesday text"));

        // Back: the message closes onto the list, which holds the new mail
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(opened.get().isFinishing());
        opened.pause();
        mainScreen.restart().start().resume();
        opened.stop().destroy();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Train tickets"));
        assertNotNull(ConversationListOpenTest.find(list(main), v -> hasText(v, "Budget meeting Tuesday")));
        // the title counts the inbox's unread rows: the two synced, not the one read
        int unread = EmailContent.count(app, EmailContent.Message.CONTENT_URI, "mailboxKey=? AND flagRead=0",
                new String[]{String.valueOf(inbox)});
        assertEquals(2, unread);
        ConversationListOpenTest.waitFor(main.findViewById(R.id.email_tool_bar), v -> hasText(v, "INBOX " + unread));
    }

    /** The message view's web page showing the text, on the pager's page on screen (not one it holds beside it). */
    private static boolean shown(View v, String text) {
        if (!(v instanceof WebView)) return false;
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
        View page = v;
        while (page.getParent() instanceof View && !(page.getParent() instanceof VivoViewPager)) page = (View) page.getParent();
        return loaded != null && loaded.data.contains(text) && page.getGlobalVisibleRect(new Rect());
    }

    /** Sent picked while it holds nothing: the mail its pull stores comes into the list. */
    @Test
    public void emptyFolderPickedShowsWhatItsPullStores() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));
        pick(main, "Sent");
        RecyclerView rows = main.findViewById(R.id.swipe_target);
        assertEquals(0, rows.getAdapter().getItemCount());
        View empty = list(main).findViewById(R.id.vb_empty);
        assertTrue(empty.isShown());

        deliver("Sent", "Sent from the web", 3);
        pull(main, 600);
        SyncedAccount.sync(account, syncRequested(account));
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Sent from the web"));
        // the empty page is gone from over the row
        assertFalse(empty.isShown());
    }

    /**
     * A folder made on the server after the account's first sync comes in with the next sync of
     * the whole account, as the periodic sync runs it, past the one Other row, and opens with its mail.
     */
    @Test
    public void folderMadeOnServerLaterIsListedAfterAccountSync() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));
        // the drawer, already shown, follows the account's next sync
        deliver("Lateral", "Lateral thinking notes", 2);
        SyncedAccount.sync(account);
        assertEquals(1, EmailContent.count(app, Mailbox.CONTENT_URI, "accountKey=? AND type=?",
                new String[]{String.valueOf(account.mId), String.valueOf(Mailbox.TYPE_OTHER)}));
        pick(main, "Other", "Lateral");
        pull(main, 600);
        SyncedAccount.sync(account, syncRequested(account));
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Lateral thinking notes"));
    }

    /**
     * Of a server's many folders the drawer folds the plain ones after its "Other" row; a tap on
     * that row shows them, the last opens with its own mail, and the inbox row then leads back.
     */
    @Test
    public void plainFolderOpensAndInboxCanBePickedAgain() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        for (String folder : new String[]{"Drafts", "Sent", "Trash", "Junk", "Archive", "Receipts", "Travel"}) {
            greenMail.getManagers().getImapHostManager().createMailbox(user, folder);
        }
        deliver("Work", "Work plan for May", 2);
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));

        pick(main, "Other", "Work");
        // the setup's sync took the inbox only: a pull in Work syncs Work
        pull(main, 600);
        SyncedAccount.sync(account, syncRequested(account));
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Work plan for May"));
        assertNull(ConversationListOpenTest.find(list(main), v -> hasText(v, "Budget meeting Tuesday")));
        pick(main, "INBOX");
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));
        assertNull(ConversationListOpenTest.find(list(main), v -> hasText(v, "Work plan for May")));
    }

    /**
     * The drawer's first opening, at the default size with more folders than it shows at once,
     * scrolls to its last row and flashes it once, then leaves INBOX where a finger finds it: a tap
     * on it closes the drawer onto INBOX's mail (not the toolbar's edit button over it).
     */
    @Test
    public void inboxTappedOnFirstDrawerOpening() throws Exception {
        deliver("INBOX", "Budget meeting Tuesday", 1);
        for (String folder : new String[]{"Drafts", "Sent", "Trash", "Junk", "Receipts"}) {
            greenMail.getManagers().getImapHostManager().createMailbox(user, folder);
        }
        SyncedAccount.run(greenMail, "imap", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(list(main), v -> hasText(v, "Budget meeting Tuesday"));
        WindowTap.tap(ConversationListOpenTest.find(main.findViewById(R.id.email_tool_bar),
                v -> v instanceof android.widget.ImageButton && v.getVisibility() == View.VISIBLE));
        for (int i = 0; i < 3; i++) {
            frames(main);
        }
        RecyclerView folders = main.findViewById(R.id.rvAccountFolders);
        WindowTap.tap(ConversationListOpenTest.find(folders, v -> hasText(v, "INBOX")));
        frames(main);
        View drawer = folders;
        while (!(drawer instanceof DrawerLayout)) {
            drawer = (View) drawer.getParent();
        }
        assertFalse(((DrawerLayout) drawer).isDrawerOpen(GravityCompat.START));
        assertNotNull(ConversationListOpenTest.find(list(main), v -> hasText(v, "Budget meeting Tuesday")));
    }

    /** A mail written in compose, opened by the list's new-mail button, then sent or left (by the button named). */
    private static void compose(MainActivity main, String subject, String text, int leaveBy) throws InterruptedException {
        main.findViewById(R.id.new_email_button).performClick();
        Activity compose = Robolectric.buildActivity(EmailComposeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // its fields show once the screen's state check is done
        for (int i = 0; i < 50 && compose.findViewById(R.id.to) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ((TextView) compose.findViewById(R.id.to)).setText("friend@example.com");
        ((TextView) compose.findViewById(R.id.subject)).setText(subject);
        ((TextView) compose.findViewById(R.id.body)).setText(text);
        compose.findViewById(leaveBy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The toolbar's navigation button opens the drawer; a click on each folder's row there in turn. */
    private static void pick(Activity main, String... rows) {
        View drawerButton = ConversationListOpenTest.find(main.findViewById(R.id.email_tool_bar),
                v -> v instanceof android.widget.ImageButton && v.getVisibility() == View.VISIBLE);
        drawerButton.performClick();
        frames(main);
        RecyclerView folders = main.findViewById(R.id.rvAccountFolders);
        for (String folder : rows) {
            View row = null;
            for (int i = 0; i < folders.getAdapter().getItemCount() && row == null; i++) {
                folders.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                row = ConversationListOpenTest.find(folders, v -> hasText(v, folder));
            }
            assertTrue(folder + " not in the drawer", row != null);
            ConversationListOpenTest.rowOf(row).performClick();
            frames(main);
        }
    }

    private static View list(Activity main) {
        return main.findViewById(R.id.rvMail);
    }

    private static boolean hasText(View v, String text) {
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** A message from a friend in the user's folder on the server, dated day days into 2024. */
    private void deliver(String folder, String subject, int day) throws Exception {
        MimeMessage message = GreenMailUtil.createTextEmail(ADDRESS, "friend@localhost", subject, subject + " text",
                greenMail.getSmtp().getServerSetup());
        message.setSentDate(new Date(1704067200000L + day * 86_400_000L));
        if ("INBOX".equals(folder)) {
            user.deliver(message);
        } else {
            var manager = greenMail.getManagers().getImapHostManager();
            var mailFolder = manager.getFolder(user, folder);
            if (mailFolder == null) {
                mailFolder = manager.createMailbox(user, folder);
            }
            mailFolder.appendMessage(message, new Flags(), new Date());
        }
    }

    /** The extras of the sync of one folder the app last asked the system for, for the account. */
    private Bundle syncRequested(Account account) throws InterruptedException {
        String type = EmailServiceUtils.getServiceInfo(app, account.getProtocol(app)).accountType;
        android.accounts.Account systemAccount = new android.accounts.Account(account.mEmailAddress, type);
        ShadowContentResolver.Status status = null;
        for (int i = 0; i < 50 && (status == null || status.syncExtras == null
                || !status.syncExtras.containsKey(Mailbox.SYNC_EXTRA_MAILBOX_ID)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            status = ShadowContentResolver.getStatus(systemAccount, EmailContent.AUTHORITY);
        }
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        return status.syncExtras;
    }

    /** A finger drags the list by dy (down: a pull; up: at the end, a pull for more) and lets go. */
    private static void pull(Activity main, int dy) {
        View layout = main.findViewById(R.id.swipe_to_load);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Frames of the screen for a second, as the phone draws them: the drawer slides with them. */
    static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
