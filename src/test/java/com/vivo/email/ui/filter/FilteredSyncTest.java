/*
 * Drives the app end to end under Robolectric against an in-process GreenMail SMTP and IMAP
 * server. It makes a filter rule and a black-list entry through the settings screens, sends three
 * messages over SMTP and syncs once, then checks where the main screen and its folder drawer show
 * each message. The shared scenario runs twice: once with default display qualifiers and once on a
 * phone-sized xxhdpi screen. The helpers work on the live view tree: typeBlocked walks the black
 * list's add dialogs, openDrawer and folderRow reach drawer rows, frames pumps the main looper
 * while drawing, and hasText matches a TextView's exact text. The rule and the black-list entry
 * are stored before the sync, so that one sync files all three messages.
 */
package com.vivo.email.ui.filter;

import static com.vivo.email.WindowTap.tap;
import static com.vivo.email.ui.conversation_list.ConversationListOpenTest.find;
import static com.vivo.email.ui.conversation_list.ConversationListOpenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.filter.black_list.BlackListActivity;
import com.vivo.email.ui.filter.email_rule.EmailRuleEditActivity;
import com.vivo.email.ui.filter.email_rule.EmailRuleListActivity;
import com.vivo.email.ui.filter.email_rule.SelectMailboxActivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.settings.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * From the settings, by taps through the window: a rule "sender contains dave, move to Receipts"
 * and a blocked sender typed in; the next sync lists dave's mail in Receipts, the blocked sender's
 * in Trash and the other in INBOX, each folder's drawer row counting its unread mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class FilteredSyncTest {
    /**
     * Login, password owner and recipient of every message sent here; the synced account is made
     * for this address, and the rule screen is awaited until it shows it.
     */
    private static final String ADDRESS = "me@localhost";

    /**
     * A fresh server per test on free ports (dynamicPort), so the two tests never clash over fixed
     * ports; send reads its SMTP setup back from this rule.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    @Test
    public void syncedMailIsListedWhereTheRuleAndBlackListFileIt() throws Exception {
        filedMailIsListedInItsFolder();
    }

    /**
     * Same scenario on a 411x891dp xxhdpi screen, so the drawer and lists lay out at phone size.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void syncedMailIsListedWhereTheRuleAndBlackListFileItOnAPhone() throws Exception {
        filedMailIsListedInItsFolder();
    }

    private void filedMailIsListedInItsFolder() throws Exception {
        // Started before any account, mailbox or activity is made, since all of them go through
        // the email provider.
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // The user has to exist before a mailbox can be created for it; the password comes from
        // SyncedAccount so the account it sets up can log in.
        GreenMailUser user = greenMail.setUser(ADDRESS, ADDRESS, SyncedAccount.PASSWORD);
        // Receipts is on the server before the first sync, so the folder picker can offer it
        // later.
        greenMail.getManagers().getImapHostManager().createMailbox(user, "Receipts");
        Account account = SyncedAccount.run(greenMail, "imap", ADDRESS);
        // the launcher posts the account it shows (the black list works on it) and goes to the background
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // The instance is kept after the screen stops, so its views can be searched again once it
        // is restarted below.
        MainActivity main = mainScreen.get();
        // Paused and stopped but not destroyed, so restart() further down brings back the same
        // instance.
        mainScreen.pause().stop();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_rule));
        // Robolectric records started activities instead of launching them, so each next screen is
        // built from the intent the previous one started.
        Activity rules = Robolectric.buildActivity(EmailRuleListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(rules.findViewById(R.id.tv_new_rule_info));
        Activity edit = Robolectric.buildActivity(EmailRuleEditActivity.class,
                shadowOf(rules).getNextStartedActivity()).setup().get();
        // Waits until the edit screen shows the account's address before the add button is used.
        waitFor(edit.getWindow().getDecorView(), v -> hasText(v, ADDRESS));
        // a new rule starts with "title contains"; the add button offers "title does not contain", then "sender contains"
        tap(edit.findViewById(R.id.email_rule_add));
        tap(edit.findViewById(R.id.email_rule_add));
        // After two taps on add, the list holds three condition rows; child 2 is the third one,
        // sender contains, which relies on all three being laid out as the first children.
        RecyclerView conditions = edit.findViewById(R.id.lvConditions);
        EditText sender = conditions.getChildAt(2).findViewById(R.id.conditionContent);
        tap(sender);
        sender.setText("dave");
        tap(edit.findViewById(R.id.move_to));
        // The picker is started for a result, and its request intent is kept so that result can be
        // handed back to edit by hand.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectMailboxActivity.class, pick.intent).setup().get();
        // The select control sits elsewhere in the row, so the loop below climbs from the label to
        // the row's root, the direct child of the RecyclerView.
        View receipts = waitFor(picker.getWindow().getDecorView(), v -> hasText(v, "Receipts"));
        while (!(receipts.getParent() instanceof RecyclerView)) receipts = (View) receipts.getParent();
        tap(receipts.findViewById(R.id.select_mailbox_selected));
        // Robolectric does not route activity results, so the picker's code and intent are
        // delivered to edit here; edit then holds Receipts as the rule's target.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        tap(edit.findViewById(R.id.done));
        // The saved rule's row reads the move-to title, a space, then the folder name, for example
        // "<title> Receipts".
        waitFor(rules.getWindow().getDecorView(), v -> hasText(v, app.getString(R.string.filter_move_to_title) + " Receipts"));

        tap(settings.findViewById(R.id.rl_black_list));
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Runs 100 ms of main-looper work so the black list's first load settles before the add
        // dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        typeBlocked(blackList, "spam"); // not an address: a toast says so
        // The invalid address only raises a toast, so the same add path is taken again with a
        // valid one.
        assertEquals(app.getString(R.string.email_address_wrong), ShadowToast.getTextOfLatestToast());
        typeBlocked(blackList, "spam@example.com");
        waitFor(blackList.getWindow().getDecorView(), v -> hasText(v, "spam@example.com"));

        // Sent only after the rule and the entry are stored: dave matches the rule, spam the black
        // list, and carol neither.
        send("dave@example.com", "Receipt 42");
        send("spam@example.com", "Cheap offer");
        send("carol@example.com", "Lunch");
        SyncedAccount.sync(account);

        // The same MainActivity returns to the foreground and shows the inbox as it stands after
        // the sync.
        mainScreen.restart().start().resume();
        View list = main.findViewById(R.id.rvMail);
        waitFor(list, v -> hasText(v, "Lunch"));
        // Neither filed message is left in the inbox list.
        assertNull(find(list, v -> hasText(v, "Receipt 42")));
        assertNull(find(list, v -> hasText(v, "Cheap offer")));
        // the drawer's rows count each folder's unread mail; Receipts lies past its Other row
        openDrawer(main);
        // Each row's summary is its unread count as text; INBOX holds only carol's message and
        // Trash only the blocked one, so both read "1".
        assertEquals("1", folderRow(main, "INBOX").getSummaryView().getText().toString());
        assertEquals("1", folderRow(main, "Trash").getSummaryView().getText().toString());
        // Tapping Other and running frames brings Receipts into the drawer, where folderRow can
        // scroll to it.
        tap(folderRow(main, app.getString(R.string.mailbox_name_display_other)));
        frames(main);
        VListContent receiptsRow = folderRow(main, "Receipts");
        assertEquals("1", receiptsRow.getSummaryView().getText().toString());
        // Picking Receipts switches the same rvMail list to that folder: dave's message shows and
        // carol's is gone.
        tap(receiptsRow);
        frames(main);
        waitFor(list, v -> hasText(v, "Receipt 42"));
        assertNull(find(list, v -> hasText(v, "Lunch")));
        openDrawer(main);
        // Same check for Trash, where the blocked sender's message is listed instead of carol's.
        tap(folderRow(main, "Trash"));
        frames(main);
        waitFor(list, v -> hasText(v, "Cheap offer"));
        assertNull(find(list, v -> hasText(v, "Lunch")));
    }

    /** The black list's add button, "type it in", the address typed and OK. */
    private static void typeBlocked(Activity blackList, String address) {
        tap(blackList.findViewById(R.id.black_list_add));
        // The add button's first dialog is a list of ways to add an address.
        ListView choices = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        // Choice index 1 is typing the address in.
        tap(choices.getChildAt(1));
        // The latest dialog is now the text-entry one, so the search moves to its window.
        View typing = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText field = typing.findViewById(R.id.filter_create_folder_edittext);
        tap(field);
        field.setText(address);
        // button1 is the dialog's positive button; with an invalid address it shows the
        // wrong-address toast instead of adding an entry.
        tap(typing.findViewById(android.R.id.button1));
    }

    /** The toolbar's navigation button opens the drawer. */
    private static void openDrawer(Activity main) {
        // The navigation button is the toolbar's visible ImageButton; hidden ones are skipped so
        // the match is the one on screen.
        tap(find(main.findViewById(R.id.email_tool_bar), v -> v instanceof ImageButton && v.getVisibility() == View.VISIBLE));
        frames(main);
    }

    /** The drawer's row of the folder, scrolled to. */
    private static VListContent folderRow(Activity main, String name) {
        RecyclerView folders = main.findViewById(R.id.rvAccountFolders);
        // At most itemCount rounds: each one searches the shown rows, and on a miss scrolls to
        // position i and idles so more rows get bound. With Receipts at position 6, the search
        // repeats after scrolling to 0 through 5 until its row is laid out.
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            // isShown drops rows that are hidden themselves or under a hidden parent, and the
            // title must match in full.
            View row = find(folders, v -> v instanceof VListContent && v.isShown()
                    && name.contentEquals(((VListContent) v).getTitleView().getText()));
            if (row != null) return (VListContent) row;
            folders.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Reached when every round missed, so the test fails with the folder's name.
        throw new AssertionError(name + " not in the drawer");
    }

    /** Frames of the screen for a second, as the phone draws them: the drawer slides with them. */
    private static void frames(Activity activity) {
        // Off-screen 1080x2400 ARGB canvas, so the decor view can be drawn as a phone screen would
        // be.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888));
        // 60 rounds of 16 ms idling and one draw each come to 960 ms, letting draw-driven
        // animations such as the drawer slide reach their end.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        // One more second runs what the finished animations posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void send(String from, String subject) {
        // Delivered by the test server's SMTP to ADDRESS, where the next IMAP sync picks it up;
        // the body is always "text".
        GreenMailUtil.sendTextEmail(ADDRESS, from, subject, "text", greenMail.getSmtp().getServerSetup());
    }

    private static boolean hasText(View v, String text) {
        // Whole-text match through contentEquals, so styled text compares by its characters:
        // "Receipt 42" matches, "Receipt 42 (2)" does not.
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }
}
