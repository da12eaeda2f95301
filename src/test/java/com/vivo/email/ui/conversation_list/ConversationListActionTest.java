/*
 * Robolectric tests that drive the main screen's mail list with touch and key events, then check
 * the outcome in the email provider or the view tree. Each test starts from setUp, which starts
 * the provider and runs PrivacyAgreed and InboxWithMessages. It then builds MainActivity and waits
 * for the "Quarterly report" row, and clearFilters resets the list filters afterwards so a chip
 * picked in one test cannot narrow the next. The drag and frames helpers make touches and
 * animation time, message and inInbox read provider state by subject, and the
 * ConversationListOpenTest helpers find rows and wait on them.
 */
package com.vivo.email.ui.conversation_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.listFilter.EmailListFilterManager;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.MailCursorAdapter;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.view.EmailBottomMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The list's row actions reach the provider: from a row's swipe menu, and from the edit bar of a long press; its filter chips and filter sheet narrow the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationListActionTest {
    /**
     * Used both for string resources, so expected labels follow the app's locale, and for the
     * content resolver that reads and writes messages.
     */
    private Application app;
    /**
     * A fresh activity per test, fully set up, so no state carries over between tests.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The provider has to run before any setup step or the activity queries messages.
        ProviderTestSupport.startEmailProvider();
        app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        InboxWithMessages.run(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test touches rows at once, so setup blocks until the list has bound the seeded
        // "Quarterly report" row.
        ConversationListOpenTest.waitFor(main.findViewById(R.id.rvMail), v -> hasText(v, "Quarterly report"));
    }

    @Test
    public void rowOpensPastHalfItsMenuOrOnAFlingAndSpringsBackFromAShortDrag() throws Exception {
        // The menu's width is the scroll distance of a fully opened row, so the asserts compare
        // getScrollX against it.
        View row = row("Lunch on Friday");
        View menu = row.findViewById(R.id.swipe_end_menu);
        int width = menu.getWidth();
        // a short, slow drag springs back; one past half the menu opens it
        drag(row, width / 4f, 8, 200);
        // width / 4 over 8 moves, then a 200 ms hold, lets go with almost no speed and under half
        // the menu; with a 300 px menu that is 75 px, short of 150, so the row returns to 0.
        assertEquals(0, row.getScrollX());
        // Three quarters of a 300 px menu is 225 px, past the 150 px half, so the row settles
        // fully open at 300.
        drag(row, width * 3 / 4f, 8, 200);
        assertEquals(width, row.getScrollX());
        // a tap on another row closes it; a quick fling of the short drag opens it
        WindowTap.tap(row("Quarterly report"));
        // Lets the closing animation run before the scroll offset is read.
        frames(main);
        assertEquals(0, row.getScrollX());
        // The same quarter drag in 2 moves 16 ms apart, with no hold and release 8 ms later,
        // leaves with a high speed, so the fling opens the menu although the distance alone would
        // not.
        drag(row, width / 4f, 2, 0);
        assertEquals(width, row.getScrollX());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void swipeMenuShowsItsWordsAndEachTapDoesWhatItSays() throws Exception {
        View row = row("Lunch on Friday");
        ViewGroup menu = row.findViewById(R.id.swipe_end_menu);
        // The third item's description is not checked, so its slot is null.
        String[] words = {app.getString(R.string.read_action), app.getString(R.string.swipe_menu_star), null};
        for (int i = 0; i < 3; i++) {
            // each item's image (its word) has room to draw
            ImageView icon = (ImageView) ((ViewGroup) menu.getChildAt(i)).getChildAt(0);
            // The drawable must exist and the space inside the padding must be positive both ways,
            // or the item's word has no room to draw.
            assertTrue(icon.getDrawable() != null && icon.getWidth() - icon.getPaddingLeft() - icon.getPaddingRight() > 0
                    && icon.getHeight() - icon.getPaddingTop() - icon.getPaddingBottom() > 0);
            if (words[i] != null) {
                assertEquals(words[i], icon.getContentDescription());
            }
        }
        // Read, then Star, each on the opened menu
        drag(row, menu.getWidth(), 8, 200);
        // Each menu item is a group whose first child is the tapped image; index 0 is Read.
        WindowTap.tap(((ViewGroup) menu.getChildAt(0)).getChildAt(0));
        // Idles a second so the provider write lands before the message is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(message("Lunch on Friday").mFlagRead);
        drag(row, menu.getWidth(), 8, 200);
        WindowTap.tap(((ViewGroup) menu.getChildAt(1)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(message("Lunch on Friday").mFlagFavorite);
        // Star must change only the swiped row's message, not its neighbour.
        assertFalse(message("Quarterly report").mFlagFavorite);
        // Delete collapses the row, then it is gone from the list and the inbox
        drag(row, menu.getWidth(), 8, 200);
        // Taken before Delete so the collapse can be measured against it.
        int height = row.getHeight();
        WindowTap.tap(((ViewGroup) menu.getChildAt(2)).getChildAt(0));
        // Checked right after the tap, with no idling, so it sees the row mid-collapse: faded and
        // shorter.
        assertTrue(row.getAlpha() < 1 && row.getLayoutParams().height < height);
        View list = main.findViewById(R.id.rvMail);
        // Waits until no text view in the list carries the subject, that is, the row has left the
        // adapter.
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Lunch on Friday")) == null);
        assertFalse(inInbox("Lunch on Friday"));
        assertTrue(inInbox("Quarterly report"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void longPressBarMarksThePickedMessagesRead() throws Exception {
        View row = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(main.findViewById(R.id.rvMail),
                v -> hasText(v, "Lunch on Friday")));
        // The long press enters edit mode with this row picked.
        WindowTap.longPress(row);
        frames(main);
        // a tap then picks another row too
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(main.findViewById(R.id.rvMail),
                v -> hasText(v, "Quarterly report"))));
        // the bottom bar holds read, star and delete; read marks the picked messages read
        RecyclerView bar = ((EmailBottomMenuView) main.findViewById(R.id.bottom_option_bar_conversion)).getRecyclerView();
        // Read, star and delete, in that order; index 0 is read.
        assertEquals(3, bar.getAdapter().getItemCount());
        // Clicks the item's root directly rather than tapping it through the window.
        bar.getChildAt(0).findViewById(R.id.item_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(message("Lunch on Friday").mFlagRead);
        assertTrue(message("Quarterly report").mFlagRead);
    }

    /** A tap on the last picked row ends edit mode; Back with rows picked ends it and leaves the main screen open. */
    @Test
    public void editModeEndsByTheLastPickOrBack() throws Exception {
        leaveEditMode();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void editModeEndsByTheLastPickOrBackOnPhone() throws Exception {
        leaveEditMode();
    }

    /**
     * Shared by the default-size and phone-size tests so both layouts take the same steps.
     */
    private void leaveEditMode() {
        View list = main.findViewById(R.id.rvMail);
        View bar = main.findViewById(R.id.bottom_option_bar_conversion);
        View lunch = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")));
        WindowTap.longPress(lunch);
        frames(main);
        assertTrue(bar.isShown());
        // A tap on the only picked row unpicks it, which leaves edit mode and hides the bar.
        WindowTap.tap(lunch);
        frames(main);
        assertFalse(bar.isShown());

        // Back into edit mode, this time with two rows picked, so Back is tested with rows still
        // picked.
        WindowTap.longPress(lunch);
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(list, v -> hasText(v, "Quarterly report"))));
        frames(main);
        assertTrue(bar.isShown());
        View window = main.getWindow().getDecorView();
        // A full Back press, down then up, sent to the decor view as the system delivers it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(main);
        assertFalse(bar.isShown());
        // Back is used up by edit mode and must not finish the main screen.
        assertFalse(main.isFinishing());
        // out of edit mode, a tap opens the row
        WindowTap.tap(lunch);
        // The started intent names the message screen, proving the tap opened the row instead of
        // picking it.
        assertEquals(ConversationViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressBarDeletesThePickedMessagesAfterTheirRowsCollapse() throws Exception {
        // The new message takes its account and mailbox from a seeded one so it lands in the same
        // inbox.
        EmailContent.Message lunchMessage = message("Lunch on Friday");
        EmailContent.Message train = new EmailContent.Message();
        train.mAccountKey = lunchMessage.mAccountKey;
        train.mMailboxKey = lunchMessage.mMailboxKey;
        train.mDisplayMailboxKey = lunchMessage.mMailboxKey;
        train.mSubject = "Train times";
        train.mFrom = "friend@example.com";
        train.mTimeStamp = 500;
        train.mFlagLoaded = EmailContent.Message.FLAG_LOADED_COMPLETE;
        // A third message stays unpicked, so the test can check that delete removes only the
        // picked ones.
        train.save(app);
        View list = main.findViewById(R.id.rvMail);
        // Waits for the saved message to reach the list before rows are collected.
        ConversationListOpenTest.waitFor(list, v -> hasText(v, "Train times"));
        View lunch = row("Lunch on Friday");
        View report = row("Quarterly report");
        int height = lunch.getHeight();
        WindowTap.longPress(lunch);
        frames(main);
        WindowTap.tap(report);
        RecyclerView bar = ((EmailBottomMenuView) main.findViewById(R.id.bottom_option_bar_conversion)).getRecyclerView();
        // Index 2 of the bar is delete.
        WindowTap.tap(bar.getChildAt(2).findViewById(R.id.item_root));
        // both rows collapse, then they are gone from the list and from the inbox
        assertTrue(lunch.getAlpha() < 1 && lunch.getLayoutParams().height < height);
        assertTrue(report.getAlpha() < 1 && report.getLayoutParams().height < height);
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Lunch on Friday")) == null
                && ConversationListOpenTest.find(list, w -> hasText(w, "Quarterly report")) == null);
        assertFalse(inInbox("Lunch on Friday"));
        assertFalse(inInbox("Quarterly report"));
        assertTrue(inInbox("Train times"));
        assertTrue(ConversationListOpenTest.find(list, v -> hasText(v, "Train times")) != null);
    }

    @Test
    public void unreadChipKeepsTheUnreadRowsUntilTappedAgain() throws Exception {
        android.content.ContentValues read = new android.content.ContentValues();
        read.put(EmailContent.MessageColumns.FLAG_READ, 1);
        // Marks every message with this subject read, so only "Lunch on Friday" stays unread.
        app.getContentResolver().update(EmailContent.Message.CONTENT_URI, read, "subject=?", new String[]{"Quarterly report"});
        View list = main.findViewById(R.id.rvMail);
        ViewGroup chips = main.findViewById(R.id.ll_list_filter_layout);
        View unread = ConversationListOpenTest.find(chips, v -> hasText(v, app.getString(R.string.email_list_filter_unread)));
        WindowTap.tap(unread);
        // With the unread chip on, the read row leaves the list while the unread one stays.
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Quarterly report")) == null);
        assertTrue(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")) != null);
        // A second tap on the same chip turns the filter off and brings the read row back.
        WindowTap.tap(unread);
        ConversationListOpenTest.waitFor(list, v -> hasText(v, "Quarterly report"));
    }

    @Test
    public void statusBarTapLeavesTheChipsFiltering() throws Exception {
        android.content.ContentValues read = new android.content.ContentValues();
        read.put(EmailContent.MessageColumns.FLAG_READ, 1);
        app.getContentResolver().update(EmailContent.Message.CONTENT_URI, read, "subject=?", new String[]{"Quarterly report"});
        // Lets the list take in the read flag before the key is sent.
        frames(main);
        // a tap on the status bar reaches the screen as the scroll-to-top key, let go
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, BaseFragmentActivity.KEYCODE_SCROLL_TOP_BACK));
        View list = main.findViewById(R.id.rvMail);
        ViewGroup chips = main.findViewById(R.id.ll_list_filter_layout);
        // The chip is tapped after that key, so the test shows the key has not reset the chip
        // filtering.
        WindowTap.tap(ConversationListOpenTest.find(chips, v -> hasText(v, app.getString(R.string.email_list_filter_unread))));
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Quarterly report")) == null);
        assertTrue(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")) != null);
    }

    @Test
    public void filterSheetsPickNarrowsTheListAndShowsOnTheTab() throws Exception {
        android.content.ContentValues read = new android.content.ContentValues();
        read.put(EmailContent.MessageColumns.FLAG_READ, 1);
        app.getContentResolver().update(EmailContent.Message.CONTENT_URI, read, "subject=?", new String[]{"Quarterly report"});
        View list = main.findViewById(R.id.rvMail);
        TextView button = main.findViewById(R.id.tv_filter);
        // The filter button opens the sheet; frames let it slide in before its items are searched.
        WindowTap.tap(button);
        frames(main);
        View sheet = main.findViewById(R.id.vbs_email_list_filter);
        WindowTap.tap(ConversationListOpenTest.find(sheet, v -> hasText(v, app.getString(R.string.email_list_filter_unread))));
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Quarterly report")) == null);
        assertTrue(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")) != null);
        // With one filter picked from the sheet, the button's text becomes "1".
        assertEquals("1", button.getText().toString());
    }

    /** The searching footer is one more row after the last message, and going it leaves the messages' rows. */
    @Test
    public void searchingFooterComesAfterTheLastRowAndGoes() throws Exception {
        // The row's parent is the RecyclerView that holds the message rows.
        RecyclerView rows = (RecyclerView) row("Quarterly report").getParent();
        MailCursorAdapter adapter = (MailCursorAdapter) rows.getAdapter();
        // The message count before the footer, which is also the footer's adapter position once
        // added.
        int count = adapter.getItemCount();
        adapter.setSearchingFooter(true);
        frames(main);
        // Position count is one past the last message, so only the footer can sit there.
        assertTrue("no footer row after the last message", rows.findViewHolderForAdapterPosition(count) instanceof MailCursorAdapter.SearchingViewHolder);
        adapter.setSearchingFooter(false);
        frames(main);
        // Once the footer goes, the children again number exactly the messages.
        assertEquals(count, rows.getChildCount());
        assertTrue(row("Quarterly report").isShown() && row("Lunch on Friday").isShown());
    }

    @After
    public void clearFilters() {
        // Filters outlast a single activity, so they are reset after every test.
        EmailListFilterManager.resetFilters(false);
    }

    private EmailContent.Message message(String subject) {
        try (android.database.Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "subject=?", new String[]{subject}, null)) {
            // Fails the test when no message has this subject; otherwise the first match is
            // restored.
            assertTrue(c.moveToFirst());
            EmailContent.Message m = new EmailContent.Message();
            m.restore(c);
            return m;
        }
    }

    /** Whether a message of that subject is still in the account's inbox. */
    private boolean inInbox(String subject) {
        // The subquery takes inbox-type mailboxes of any account, which here means the one
        // account's inbox.
        try (android.database.Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "subject=? and mailboxKey in (select _id from Mailbox where type=?)",
                new String[]{subject, String.valueOf(Mailbox.TYPE_INBOX)}, null)) {
            return c.moveToFirst();
        }
    }

    private View row(String subject) {
        // Finds the subject's text view, then climbs to the row that holds it.
        return ConversationListOpenTest.rowOf(ConversationListOpenTest.find(main.findViewById(R.id.rvMail), v -> hasText(v, subject)));
    }

    /**
     * A finger drags the row leftwards by dx through the window, in steps 16 ms apart, holds still
     * for holdMs and lets go; the row settles.
     */
    private void drag(View row, float dx, int steps, long holdMs) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Starts at three quarters of the row's width so a leftward drag stays inside the row.
        float x = at[0] + row.getWidth() * 0.75f;
        float y = at[1] + row.getHeight() / 2f;
        View window = row.getRootView();
        // Every event shares this down time; t moves on from it by 16 ms a step.
        long down = SystemClock.uptimeMillis();
        long t = down;
        window.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            t += 16;
            // Step i is at i / steps of dx; for dx 80 and 8 steps the finger moves 10 px every 16
            // ms.
            window.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x - dx * i / steps, y, 0));
        }
        // The hold adds one more move to the same spot much later, so the release speed is close
        // to zero.
        if (holdMs > 0) {
            t += holdMs;
            window.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        // Release follows 8 ms after the last event, so a run with no hold still keeps its speed.
        window.dispatchTouchEvent(MotionEvent.obtain(down, t + 8, MotionEvent.ACTION_UP, x - dx, y, 0));
        frames(main);
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included.
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** Frames of the screen for a second, as the phone draws them: a row slides with them. */
    private static void frames(Activity activity) {
        // Drawing into a full-screen bitmap runs the draw pass that draw-driven animations need to
        // move.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888));
        // 60 draws 16 ms apart make about a second of frames, then a further second of idling lets
        // pending work finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
