/*
 * Tests email filter rules from two sides: presenters called directly, and screens driven from the
 * settings against a GreenMail server, each ending with where or how matching mail is stored.
 * Rules are saved through EmailRuleEditPresenterImpl or the edit screen, then read back through
 * EmailRuleListPresenterImpl or the rule list. Their effect is read from the provider, through the
 * folder-list and message-list uris that folder and listed query, or from the message table
 * through readFlagOf and mailboxOf. folder and listed are public and static, so other tests can
 * use them. Every wait goes through shown and waitFor, which pump the main looper until a
 * condition holds or ten seconds pass.
 */
package com.vivo.email.ui.filter.email_rule;

import static com.vivo.email.WindowTap.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.EmailRule;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.google.gson.Gson;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.data.bean.item.EmailRuleItem;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.settings.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** A rule saved by the rule edit screen's presenter is listed by the rule list screen's presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmailRulePresenterTest {
    /**
     * A fresh SMTP and IMAP server on free ports for each test; only the sync tests send mail
     * through it.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    /**
     * Written by the list presenter's callback and read inside waitFor's polling, hence volatile.
     */
    private volatile List<EmailRuleBaseItem> shown;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private final EmailRuleContract.EmailRuleListView view = items -> shown = items;

    @Test
    public void savedRuleIsReadBack() throws Exception {
        // Started before the account is saved, since accounts, mailboxes, rules and messages are
        // all stored through the provider.
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);

        // An inbox as the source of the test message and a plain mail folder as the rule's target,
        // both saved so they have ids.
        Mailbox inbox = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX);
        inbox.save(context);
        Mailbox bills = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_MAIL);
        bills.save(context);
        Condition condition = new Condition();
        condition.setTitleContains("invoice");
        // Stores "title contains invoice" with mark read and move to bills for this account,
        // without any screen.
        new EmailRuleEditPresenterImpl(context).saveNewRule(new EmailRule(), condition,
                new Operation().setMarkRead(true).setMoveTo(bills.getId()), account.getId());

        EmailRuleListPresenterImpl list = new EmailRuleListPresenterImpl(context);
        // The view is attached before loadEmailRules, so the loaded list reaches shown; waitFor
        // then expects exactly one item.
        list.attachViewWithObserver(view);
        list.loadEmailRules();
        waitFor(() -> shown != null && shown.size() == 1);
        // The single item is cast to EmailRuleItem, the row type that carries the stored rule.
        EmailRule rule = ((EmailRuleItem) shown.get(0)).getEmailRule();
        assertEquals(account.getId(), rule.getAccountId());
        assertTrue(((EmailRuleItem) shown.get(0)).getConditionWord().contains("invoice"));
        Gson gson = new Gson();
        // Condition and operation are stored as JSON strings; parsing them back with Gson checks
        // the round trip: the first condition item's value is invoice, and mark read is set.
        assertEquals("invoice", Condition.fromJson(rule.getCondition(), gson).toItems().get(0).getValue());
        assertTrue(Operation.fromJson(rule.getOperation(), gson).isMarkRead());
        list.detachView();

        // the next start of the app (its filter made anew) has the stored rule in force for new mail
        java.lang.reflect.Field filter = com.vivo.email.ui.filter.EmailFilter.class.getDeclaredField("instance");
        filter.setAccessible(true);
        filter.set(null, null);
        ((EmailApplication) context).onCreate();
        // Each round saves a new "Your invoice" message into the inbox and passes once a saved
        // message has been moved to bills, since the new filter may take effect only after a
        // delay; several messages may be saved before one moves.
        waitFor(() -> {
            Message message = new Message();
            message.mAccountKey = account.getId();
            message.mMailboxKey = inbox.getId();
            message.mSubject = "Your invoice";
            message.save(context);
            return Message.restoreMessageWithId(context, message.getId()).mMailboxKey == bills.getId();
        });
    }

    /**
     * From the settings: a finger on a rule's row in the rule list, through the window, opens
     * that rule (the bottom bar took the whole window and every tap), which shows its mark-read action.
     */
    @Test
    public void tapOnARuleRowOpensIt() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // The rule is saved for the account InboxWithMessages.store returns.
        Account account = InboxWithMessages.store(app);
        Condition condition = new Condition();
        condition.setTitleContains("invoice");
        new EmailRuleEditPresenterImpl(app).saveNewRule(new EmailRule(), condition, new Operation().setMarkRead(true), account.getId());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // performClick is used only to reach the list; the touch under test is the one on the row
        // below.
        settings.findViewById(R.id.rl_rule).performClick();
        Activity list = Robolectric.buildActivity(EmailRuleListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // A row's condition text is the label, a colon, a space and the value, as in "<label>:
        // invoice".
        View row = shown(list, app.getString(R.string.condition_title_contain_label) + ": invoice");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The row's centre in window coordinates: a row at (0, 300) sized 1080x200 is touched at
        // (540, 400).
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN then UP 50 ms later, sent to the decor view, pass through every view's touch
        // handling; a view lying over the row would take them, no detail screen would start, and
        // the assertion below would fail.
        list.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click post its work and start the activity.
        idle();
        android.content.Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(EmailRuleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the rule as its "filter" parcelable; its condition JSON still
        // holds invoice.
        assertTrue(((EmailRule) detail.getParcelableExtra("filter")).getCondition().contains("invoice"));
        // the rule's screen names its action: the mail is marked read
        Activity shownRule = Robolectric.buildActivity(EmailRuleDetailActivity.class, detail).setup().get();
        // The detail screen built from that intent names the rule's action.
        assertEquals(app.getString(R.string.filter_mark_read), ((TextView) shownRule.findViewById(R.id.tv_operation_title)).getText().toString());
    }

    /**
     * From the settings: a rule "sender contains bob, move to Receipts" is made on the rule screen,
     * its folder picked in the folder picker among the synced account's folders; the rule list
     * shows it and the sync files bob's next mail under Receipts.
     */
    @Test
    public void ruleMadeOnItsScreenMovesTheSendersNextMail() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // The user has to exist before Receipts can be created for it, and both exist before the
        // sync so Receipts becomes one of the account's folders.
        GreenMailUser user = greenMail.setUser("me@localhost", "me@localhost", SyncedAccount.PASSWORD);
        greenMail.getManagers().getImapHostManager().createMailbox(user, "Receipts");
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_rule).performClick();
        Activity list = Robolectric.buildActivity(EmailRuleListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.tv_new_rule_info).performClick();
        Activity edit = Robolectric.buildActivity(EmailRuleEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Also waits for the edit screen to load before its add button is used.
        shown(edit, "me@localhost"); // the account the rule is for
        // a new rule starts with "title contains"; the add button offers "title does not contain",
        // then "sender contains"
        edit.findViewById(R.id.email_rule_add).performClick();
        edit.findViewById(R.id.email_rule_add).performClick();
        // Lets the RecyclerView lay out the two new rows before child 2, the sender row, is read.
        idle();
        RecyclerView conditions = edit.findViewById(R.id.lvConditions);
        ((EditText) conditions.getChildAt(2).findViewById(R.id.conditionContent)).setText("bob");

        edit.findViewById(R.id.move_to).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectMailboxActivity.class, pick.intent).setup().get();
        View receipts = shown(picker, "Receipts");
        while (!(receipts.getParent() instanceof RecyclerView)) receipts = (View) receipts.getParent();
        // Selecting a folder finishes the picker at once; its result is then handed to edit by
        // hand, since Robolectric does not route results.
        receipts.findViewById(R.id.select_mailbox_selected).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        edit.findViewById(R.id.done).performClick();
        // Done with a filled condition saves the rule and closes the edit screen, and the list
        // then shows both lines of the new rule.
        assertTrue(edit.isFinishing());
        shown(list, app.getString(R.string.condition_sender_contain_label) + ": bob"); // the rule's row
        shown(list, app.getString(R.string.filter_move_to_title) + " Receipts");

        // Sent after the rule is saved: bob's message matches the rule and dave's does not.
        GreenMailUtil.sendTextEmail("me@localhost", "bob@example.com", "Invoice", "text", greenMail.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("me@localhost", "dave@example.com", "Hello", "text", greenMail.getSmtp().getServerSetup());
        SyncedAccount.sync(account);
        // as the folder lists show them: bob's mail, unread, under Receipts, the inbox only dave's
        Folder filed = folder(account, f -> "Receipts".equals(f.name));
        assertEquals(List.of("Invoice"), listed(filed));
        assertEquals(1, filed.unreadCount);
        // The inbox list holds exactly dave's message.
        assertEquals(List.of("Hello"), listed(folder(account, Folder::isInbox)));
    }

    /**
     * From the settings, by taps through the window: a rule "title contains Invoice" saved with no
     * folder picked (Done on an empty condition only says so) is listed with no folder, marks the matching mail of the next
     * sync read, and leaves other mail unread; its row names no folder.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void ruleWithNoFolderMarksMatchingMailRead() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_rule));
        Activity list = Robolectric.buildActivity(EmailRuleListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(list.findViewById(R.id.tv_new_rule_info));
        Activity edit = Robolectric.buildActivity(EmailRuleEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shown(edit, "me@localhost");
        // Done on the untouched default condition only shows the empty-condition toast and keeps
        // the screen open.
        tap(edit.findViewById(R.id.done));
        assertEquals(app.getString(R.string.email_rule_condition_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        RecyclerView conditions = edit.findViewById(R.id.lvConditions);
        // Child 0 is the title-contains row a new rule starts with.
        EditText content = conditions.getChildAt(0).findViewById(R.id.conditionContent);
        tap(content);
        content.setText("Invoice");
        tap(edit.findViewById(R.id.done));
        shown(list, app.getString(R.string.condition_title_contain_label) + ": Invoice");
        // its row names no folder
        assertTrue(find(list.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains("null")) == null);

        // One subject matches "title contains Invoice" and one does not, both synced together.
        GreenMailUtil.sendTextEmail("me@localhost", "bob@example.com", "Invoice 7", "text", greenMail.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("me@localhost", "dave@example.com", "Hello", "text", greenMail.getSmtp().getServerSetup());
        SyncedAccount.sync(account);
        // The match is marked read and the other stays unread; with no target folder, the matched
        // message stays in the inbox.
        assertTrue(readFlagOf("Invoice 7"));
        assertFalse(readFlagOf("Hello"));
        assertEquals(Mailbox.TYPE_INBOX, mailboxOf("Invoice 7").mType);
    }

    private static boolean readFlagOf(String subject) {
        // Reads flagRead straight from the message table for this subject, taking the first row
        // when there are several.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Message.CONTENT_URI,
                new String[]{"flagRead"}, "subject=?", new String[]{subject}, null)) {
            // Fails when no message has the subject, rather than returning unread.
            assertTrue(c.moveToFirst());
            // 1 means read; any other value counts as unread.
            return c.getInt(0) == 1;
        }
    }

    private static Mailbox mailboxOf(String subject) {
        Application app = RuntimeEnvironment.getApplication();
        // Looks up the mailboxKey of the first message with this subject, then restores that full
        // Mailbox row so callers can check its type.
        try (Cursor c = app.getContentResolver().query(Message.CONTENT_URI, new String[]{"mailboxKey"},
                "subject=?", new String[]{subject}, null)) {
            assertTrue(c.moveToFirst());
            return Mailbox.restoreMailboxWithId(app, c.getLong(0));
        }
    }

    /** The account's folder as the folder list gives it (its unread count, its message list's uri). */
    public static Folder folder(Account account, Predicate<Folder> match) {
        // Walks the account's uifolders list in cursor order and returns the first folder the
        // predicate accepts; for example, Folder::isTrash gives the trash row with its unread
        // count.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailProvider.uiUri("uifolders", account.getId()), null, null, null, null)) {
            while (c.moveToNext()) {
                Folder folder = new Folder(c);
                if (match.test(folder)) return folder;
            }
        }
        // Reached only when no folder matched, which fails the test.
        throw new AssertionError("no such folder");
    }

    /** The subjects of the folder's message list, as its list screen queries it. */
    public static List<String> listed(Folder folder) {
        List<String> subjects = new ArrayList<>();
        // Queries the folder's conversationListUri and collects each conversation's subject in
        // cursor order, so a list holding only "Invoice" compares equal to List.of("Invoice").
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                folder.conversationListUri, null, null, null, null)) {
            while (c.moveToNext()) subjects.add(new Conversation(c).subject);
        }
        return subjects;
    }

    /** The view showing the text, once the screen's loaders have delivered it. */
    private static View shown(Activity activity, String text) throws InterruptedException {
        // The one-slot array lets the lambda pass out the view it found; the match is on the whole
        // text, so "Receipts" does not match "Receipts (2)".
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()))) != null);
        return found[0];
    }

    private static View find(View view, Predicate<View> match) {
        // Depth first, a parent before its children and children in index order, so the first
        // match in that order wins; null when nothing matches.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of scheduled time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds of wall time. Each round runs 10 ms of main-looper work,
        // then sleeps 10 ms so work on other threads can move on; the final assert fails the test
        // if the condition still does not hold.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
