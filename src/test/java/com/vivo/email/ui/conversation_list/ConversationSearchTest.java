/*
 * Robolectric tests drive the main screen's mail search through real views. Each test starts the
 * email provider and records privacy consent. It then fills an inbox, either with
 * InboxWithMessages or by delivering plain messages to a GreenMail user and setting up the account
 * against that server, and only then builds MainActivity. Input goes through the toolbar's search
 * item, the EditText inside the search view, WindowTap taps and long presses, and Back key events
 * sent to the decor view. Results are awaited in the search result container and checked on screen
 * and in the provider, where the message helper reads each message back by subject to see its read
 * flag and mailbox.
 */
package com.vivo.email.ui.conversation_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.email.EmailApplication;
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
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The main screen's search, opened from the list's toolbar, finds a stored message by a word of
 * its subject, and not the other one; a tap on the found row opens it; its Sender tab looks in the senders alone;
 * its bar reads and deletes the results picked, and a new word drops the picks; the Back key leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationSearchTest {
    /**
     * As a JUnit rule, a GreenMail server is started around each test on free ports for SMTP and
     * IMAP, so every test begins with an empty mailbox.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    /**
     * The qualifiers give a phone-sized screen of 411 by 891 dp at xxhdpi.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void searchFindsMessageBySubjectWord() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // The steps below expect this inbox to hold messages titled Quarterly report and Lunch on
        // Friday, and only the second holds the word lunch.
        InboxWithMessages.run(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchArea = main.findViewById(R.id.search_result_container);
        // Waiting for a listed subject first makes sure the toolbar shows the search item, which
        // the next lines check and click.
        ConversationListOpenTest.waitFor(main.getWindow().getDecorView(), v -> hasText(v, "Quarterly report"));
        // the list's toolbar shows its search item once mail is listed
        View search = main.findViewById(R.id.email_tool_bar).findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        // The paused main looper is run one second ahead so the opened search view has its field
        // before the field is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The field is found by type inside the search view, not by id.
        EditText edit = (EditText) ConversationListOpenTest.find(main.findViewById(R.id.searchview), v -> v instanceof EditText);
        // no layout of the area, before or after the search answers, shows the mail that lacks the word
        boolean[] otherShown = new boolean[1];
        // The flag lives in a one-element array because the listener lambda can only capture an
        // effectively final variable; the or-assignment keeps it true once any layout has shown
        // the other message.
        searchArea.getViewTreeObserver().addOnGlobalLayoutListener(() -> otherShown[0] |=
                ConversationListOpenTest.find(searchArea, v -> hasText(v, "Quarterly report")) != null);
        edit.setText("lunch");
        // Running the looper 300 ms ahead lets main-thread work posted with a delay after the text
        // change run before the results are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        View found = ConversationListOpenTest.waitFor(searchArea, v -> hasText(v, "Lunch on Friday"));
        assertNull(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Quarterly report")));
        assertFalse("the search showed the folder's other mail", otherShown[0]);
        // a tap on the found row opens its message
        WindowTap.tap(ConversationListOpenTest.rowOf(found));
        // The tap's outcome is read from the intent the activity asked to start, whose component
        // must name the conversation view.
        assertEquals(ConversationViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void senderTabLooksInSendersAlone() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // The login is the address itself, with the password SyncedAccount uses, so the account it
        // sets up can sign in to this user.
        GreenMailUser user = greenMail.setUser("me@example.com", "me@example.com", SyncedAccount.PASSWORD);
        user.deliver(GreenMailUtil.createTextEmail("me@example.com", "Olga Brandt <olga@example.com>", "Ferry times",
                "at nine", greenMail.getSmtp().getServerSetup()));
        user.deliver(GreenMailUtil.createTextEmail("me@example.com", "Piet Meyer <piet@example.com>", "Lunch",
                "after the ferry", greenMail.getSmtp().getServerSetup()));
        SyncedAccount.run(greenMail, "imap", "me@example.com");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchArea = main.findViewById(R.id.search_result_container);
        ConversationListOpenTest.waitFor(main.getWindow().getDecorView(), v -> hasText(v, "Ferry times"));
        main.findViewById(R.id.email_tool_bar).findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText edit = (EditText) ConversationListOpenTest.find(main.findViewById(R.id.searchview), v -> v instanceof EditText);
        edit.setText("ferry");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Lunch holds ferry only in its body, so its showing here means the first search also
        // looks past the subject; Ferry times matches by subject.
        ConversationListOpenTest.waitFor(searchArea, v -> hasText(v, "Lunch"));

        // the tab tapped with the word typed searches again, in the senders: neither holds it
        WindowTap.tap(ConversationListOpenTest.find(main.getWindow().getDecorView(),
                v -> hasText(v, main.getString(R.string.search_field_sender))));
        // The search is done again with ferry still in the field; neither Olga Brandt nor Piet
        // Meyer has it in name or address, so the area must end with neither subject.
        ConversationListOpenTest.waitFor(searchArea, v -> ConversationListOpenTest.find(searchArea,
                w -> hasText(w, "Lunch") || hasText(w, "Ferry times")) == null);
        // olga matches only the sender of Ferry times, so that subject shows and Lunch stays out.
        edit.setText("olga");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ConversationListOpenTest.waitFor(searchArea, v -> hasText(v, "Ferry times"));
        assertNull(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Lunch")));
    }

    /**
     * One Back closes a search that lists results, onto the folder shown before; after the search's
     * Edit item a tap picks a result, and the first Back leaves edit mode with the search still open.
     */
    @Test
    public void backLeavesEditModeThenTheSearch() throws Exception {
        backThroughTheSearch();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void backLeavesEditModeThenTheSearchAtPhoneSize() throws Exception {
        backThroughTheSearch();
    }

    /**
     * The Back flow is shared by the default-size test and the phone-size test. It checks two
     * rounds: Back with results listed, and Back after edit mode is entered.
     */
    private void backThroughTheSearch() throws Exception {
        ProviderTestSupport.startEmailProvider();
        PrivacyAgreed.run(RuntimeEnvironment.getApplication());
        GreenMailUser user = greenMail.setUser("me@example.com", "me@example.com", SyncedAccount.PASSWORD);
        user.deliver(GreenMailUtil.createTextEmail("me@example.com", "olga@example.com", "Ferry times",
                "at nine", greenMail.getSmtp().getServerSetup()));
        user.deliver(GreenMailUtil.createTextEmail("me@example.com", "ann@example.com", "Budget",
                "numbers", greenMail.getSmtp().getServerSetup()));
        SyncedAccount.run(greenMail, "imap", "me@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = main.findViewById(R.id.rvMail);
        View searchArea = main.findViewById(R.id.search_result_container);
        // The folder list is awaited before searching, so the search item is there to tap.
        ConversationListOpenTest.waitFor(list, v -> hasText(v, "Budget"));

        EditText edit = search(main, "ferry");
        back(main);
        // After one Back both the field and the result area are hidden, and the folder list again
        // shows both the match and the other message.
        assertFalse(edit.isShown());
        assertFalse(searchArea.isShown());
        assertNotNull(ConversationListOpenTest.find(list, v -> hasText(v, "Budget")));
        assertNotNull(ConversationListOpenTest.find(list, v -> hasText(v, "Ferry times")));

        // The search is opened afresh, so the second round starts from the folder list like the
        // first.
        search(main, "ferry");
        // Only a shown view labelled Edit counts, so a hidden one with the same text is passed
        // over.
        WindowTap.tap(ConversationListOpenTest.find(searchArea, v -> v.isShown() && hasText(v, main.getString(R.string.edit))));
        // Each call takes the next queued start request off the activity, so this loop empties the
        // queue and the assertNull below sees only what the row tap asks for.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start asked for
        }
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry times"))));
        assertNull("in edit mode a tap picks the result, it does not open it", shadowOf(main).getNextStartedActivity());
        // The first Back only leaves edit mode: the field stays shown and the result is still
        // listed.
        back(main);
        assertTrue(edit.isShown());
        assertNotNull(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry times")));
        // The second Back closes the search and returns to the folder list.
        back(main);
        assertFalse(edit.isShown());
        assertNotNull(ConversationListOpenTest.find(list, v -> hasText(v, "Budget")));
    }

    /**
     * The search's own bar acts on the results it picks: Read after a long press marks one read, and
     * its row shows it; the results end above the bar; Delete after Edit takes the two picked out of the search and into Trash,
     * the search staying open, its bar gone.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void searchBarReadsAndDeletesThePickedResults() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        GreenMailUser user = greenMail.setUser("me@example.com", "me@example.com", SyncedAccount.PASSWORD);
        // All three messages share sender and body and differ only in subject, so ferry matches
        // exactly two of them by subject and Budget by none.
        for (String subject : new String[]{"Ferry times", "Ferry lunch", "Budget"}) {
            user.deliver(GreenMailUtil.createTextEmail("me@example.com", "olga@example.com", subject, "at nine",
                    greenMail.getSmtp().getServerSetup()));
        }
        SyncedAccount.run(greenMail, "imap", "me@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchArea = main.findViewById(R.id.search_result_container);
        ConversationListOpenTest.waitFor(main.findViewById(R.id.rvMail), v -> hasText(v, "Budget"));
        EditText edit = search(main, "ferry");
        // The bottom bar is looked up once here; later checks test its visibility and search it
        // for Read and Delete.
        View bar = main.findViewById(R.id.bottom_option_bar);

        View times = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry times")));
        // A long press picks this result; running frames next gives the bar time to show before
        // Read is looked for in it.
        WindowTap.longPress(times);
        ConversationListSyncTest.frames(main);
        WindowTap.tap(ConversationListOpenTest.find(bar, v -> v.isShown() && hasText(v, main.getString(R.string.read_action))));
        // The wait ends when the row's readIcon is hidden, so the unread mark is taken to be that
        // icon.
        ConversationListOpenTest.waitFor(searchArea, v -> !times.findViewById(R.id.readIcon).isShown());
        // Only the picked message has its read flag set in the provider; Ferry lunch stays unread.
        assertTrue(message(app, "Ferry times").mFlagRead);
        assertFalse(message(app, "Ferry lunch").mFlagRead);

        // Edit mode is entered, then both results are tapped, leaving both picked for the Delete
        // below.
        WindowTap.tap(ConversationListOpenTest.find(searchArea, v -> v.isShown() && hasText(v, main.getString(R.string.edit))));
        WindowTap.tap(times);
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry lunch"))));
        assertNull("the bar takes the Edit item's place", ConversationListOpenTest.find(searchArea,
                v -> v.isShown() && hasText(v, main.getString(R.string.edit))));
        ConversationListSyncTest.frames(main);
        int[] results = new int[2];
        int[] barAt = new int[2];
        View resultList = searchArea.findViewById(R.id.conversation_list_fragment);
        // Each location array holds x then y in window pixels, so index 1 is the top edge. For
        // example, a list at 200 with height 1500 ends at 1700, and that must not pass a bar whose
        // top is at 1700.
        resultList.getLocationInWindow(results);
        bar.getLocationInWindow(barAt);
        assertTrue("the results end above the bar", results[1] + resultList.getHeight() <= barAt[1]);
        WindowTap.tap(ConversationListOpenTest.find(bar, v -> v.isShown() && hasText(v, main.getString(R.string.delete))));
        // The rows are awaited for up to 50 rounds of frames and a 100 ms sleep, about five
        // seconds of real time; the assertion after the loop reports a failure if they are still
        // there.
        for (int i = 0; i < 50 && ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry times") || hasText(v, "Ferry lunch")) != null; i++) {
            ConversationListSyncTest.frames(main);
            Thread.sleep(100);
        }
        assertNull(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry times") || hasText(v, "Ferry lunch")));
        // Trash is found by Budget's account key, since all three messages share one account and
        // Budget was not deleted.
        Mailbox trash = Mailbox.restoreMailboxOfType(app, message(app, "Budget").mAccountKey, Mailbox.TYPE_TRASH);
        assertEquals(trash.mId, message(app, "Ferry times").mMailboxKey);
        assertEquals(trash.mId, message(app, "Ferry lunch").mMailboxKey);
        // After the delete the search stays open with its field shown, the bar hides, and with no
        // result left the Edit item is gone too.
        assertTrue(edit.isShown());
        assertFalse(bar.isShown());
        assertNull("no result is left to edit", ConversationListOpenTest.find(searchArea, v -> v.isShown() && hasText(v, main.getString(R.string.edit))));
    }

    /**
     * A new word, or the field emptied, leaves the search's edit mode: the result picked before is
     * no longer picked, the bar goes and the Edit item comes back, so a later Delete spares it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void wordChangeDropsThePicks() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        GreenMailUser user = greenMail.setUser("me@example.com", "me@example.com", SyncedAccount.PASSWORD);
        for (String subject : new String[]{"Ferry times", "Ferry lunch", "Budget"}) {
            user.deliver(GreenMailUtil.createTextEmail("me@example.com", "olga@example.com", subject, "at nine",
                    greenMail.getSmtp().getServerSetup()));
        }
        SyncedAccount.run(greenMail, "imap", "me@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchArea = main.findViewById(R.id.search_result_container);
        ConversationListOpenTest.waitFor(main.findViewById(R.id.rvMail), v -> hasText(v, "Budget"));
        EditText edit = search(main, "ferry");
        View bar = main.findViewById(R.id.bottom_option_bar);
        String editItem = main.getString(R.string.edit);

        // Edit mode is entered and Ferry lunch is picked, so the checks after the word change can
        // see whether that pick survived.
        WindowTap.tap(ConversationListOpenTest.find(searchArea, v -> v.isShown() && hasText(v, editItem)));
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry lunch"))));
        // The word ferry t still matches Ferry times, case aside, but not Ferry lunch, so the
        // picked result drops out of the results.
        edit.setText("ferry t");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ConversationListOpenTest.waitFor(searchArea, v -> ConversationListOpenTest.find(searchArea, w -> hasText(w, "Ferry lunch")) == null);
        // With the word changed, edit mode is over: the bar is hidden and the Edit item shows
        // again.
        assertFalse(bar.isShown());
        assertNotNull(ConversationListOpenTest.find(searchArea, v -> v.isShown() && hasText(v, editItem)));

        // A long press picks Ferry times, and emptying the field must drop that pick too, leaving
        // the bar hidden.
        WindowTap.longPress(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Ferry times"))));
        edit.setText("");
        ConversationListSyncTest.frames(main);
        assertFalse(bar.isShown());
        // budget matches only the Budget message, the one result a later Delete should take.
        edit.setText("budget");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View budget = ConversationListOpenTest.waitFor(searchArea, v -> hasText(v, "Budget"));
        ConversationListSyncTest.frames(main);
        assertNotNull("the next word's results show the Edit item",
                ConversationListOpenTest.find(searchArea, v -> v.isShown() && hasText(v, editItem)));
        // a long press, as the Edit item takes one tap in 500 ms of the real clock
        WindowTap.longPress(ConversationListOpenTest.rowOf(budget));
        ConversationListSyncTest.frames(main);
        WindowTap.tap(ConversationListOpenTest.find(bar, v -> v.isShown() && hasText(v, main.getString(R.string.delete))));
        // Budget starts in the same mailbox as Ferry lunch, so this waits, for up to about five
        // seconds, until Budget's mailbox differs, meaning the move has landed.
        for (int i = 0; i < 50 && message(app, "Budget").mMailboxKey == message(app, "Ferry lunch").mMailboxKey; i++) {
            ConversationListSyncTest.frames(main);
            Thread.sleep(100);
        }
        Mailbox trash = Mailbox.restoreMailboxOfType(app, message(app, "Budget").mAccountKey, Mailbox.TYPE_TRASH);
        assertEquals(trash.mId, message(app, "Budget").mMailboxKey);
        // Both Ferry messages still share a mailbox that is not Trash, so the picks made before
        // the word changes were not deleted.
        assertEquals(message(app, "Ferry times").mMailboxKey, message(app, "Ferry lunch").mMailboxKey);
        assertFalse(trash.mId == message(app, "Ferry lunch").mMailboxKey);
    }

    /**
     * The message is looked up by exact subject, and the test fails if no row matches; when
     * several match, the first row the cursor returns is restored in full by id.
     */
    private static EmailContent.Message message(Application app, String subject) {
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, EmailContent.ID_PROJECTION,
                "subject=?", new String[]{subject}, null)) {
            assertTrue(c.moveToFirst());
            return EmailContent.Message.restoreMessageWithId(app, c.getLong(0));
        }
    }

    /** The list's search item opened and the word typed; returns the field once the search lists results. */
    private static EditText search(MainActivity main, String word) throws InterruptedException {
        // Opening the search and typing follow the same steps and 1 s and 300 ms looper advances
        // as the first test.
        WindowTap.tap(main.findViewById(R.id.email_tool_bar).findViewById(R.id.search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText edit = (EditText) ConversationListOpenTest.find(main.findViewById(R.id.searchview), v -> v instanceof EditText);
        edit.setText(word);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The wait is for Ferry times whatever the word, so only words whose results include that
        // subject suit this helper; every caller passes ferry.
        ConversationListOpenTest.waitFor(main.findViewById(R.id.search_result_container), v -> hasText(v, "Ferry times"));
        return edit;
    }

    private static void back(MainActivity main) {
        View window = main.getWindow().getDecorView();
        // Back goes out as a down then an up event, as a real key press does, to the decor view so
        // the window's own key handling decides who takes it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Frames are run after the key so the caller's visibility checks see what the Back did.
        ConversationListSyncTest.frames(main);
    }

    private static boolean hasText(View v, String text) {
        // Only a TextView whose whole text equals the string matches, case included, so Lunch does
        // not match Lunch on Friday.
        return v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }
}
