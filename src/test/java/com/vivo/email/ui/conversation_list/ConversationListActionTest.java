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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.listFilter.EmailListFilterManager;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.InboxWithMessages;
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
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ProviderTestSupport.startEmailProvider();
        app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        InboxWithMessages.run(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListOpenTest.waitFor(main.findViewById(R.id.rvMail), v -> hasText(v, "Quarterly report"));
    }

    @Test
    public void swipeMenuStarsTheMessage() throws Exception {
        View row = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(main.findViewById(R.id.rvMail),
                v -> hasText(v, "Lunch on Friday")));
        // a finger drags the row to the left, through the window: its end menu opens
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        View window = row.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y, 0));
        for (int i = 1; i <= 20; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, row.getWidth() - 20 - i * 40, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, row.getWidth() - 820, y, 0));
        frames(main);
        ViewGroup menu = row.findViewById(R.id.swipe_end_menu);
        assertEquals(3, menu.getChildCount());
        // its second item stars the message
        ((ViewGroup) menu.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(message("Lunch on Friday").mFlagFavorite);
        assertFalse(message("Quarterly report").mFlagFavorite);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void longPressBarMarksThePickedMessagesRead() throws Exception {
        View row = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(main.findViewById(R.id.rvMail),
                v -> hasText(v, "Lunch on Friday")));
        WindowTap.longPress(row);
        frames(main);
        // a tap then picks another row too
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(main.findViewById(R.id.rvMail),
                v -> hasText(v, "Quarterly report"))));
        // the bottom bar holds read, star and delete; read marks the picked messages read
        RecyclerView bar = ((EmailBottomMenuView) main.findViewById(R.id.bottom_option_bar_conversion)).getRecyclerView();
        assertEquals(3, bar.getAdapter().getItemCount());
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

    private void leaveEditMode() {
        View list = main.findViewById(R.id.rvMail);
        View bar = main.findViewById(R.id.bottom_option_bar_conversion);
        View lunch = ConversationListOpenTest.rowOf(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")));
        WindowTap.longPress(lunch);
        frames(main);
        assertTrue(bar.isShown());
        WindowTap.tap(lunch);
        frames(main);
        assertFalse(bar.isShown());

        WindowTap.longPress(lunch);
        WindowTap.tap(ConversationListOpenTest.rowOf(ConversationListOpenTest.find(list, v -> hasText(v, "Quarterly report"))));
        frames(main);
        assertTrue(bar.isShown());
        View window = main.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(main);
        assertFalse(bar.isShown());
        assertFalse(main.isFinishing());
        // out of edit mode, a tap opens the row
        WindowTap.tap(lunch);
        assertEquals(ConversationViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadChipKeepsTheUnreadRowsUntilTappedAgain() throws Exception {
        android.content.ContentValues read = new android.content.ContentValues();
        read.put(EmailContent.MessageColumns.FLAG_READ, 1);
        app.getContentResolver().update(EmailContent.Message.CONTENT_URI, read, "subject=?", new String[]{"Quarterly report"});
        View list = main.findViewById(R.id.rvMail);
        ViewGroup chips = main.findViewById(R.id.ll_list_filter_layout);
        View unread = ConversationListOpenTest.find(chips, v -> hasText(v, app.getString(R.string.email_list_filter_unread)));
        WindowTap.tap(unread);
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Quarterly report")) == null);
        assertTrue(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")) != null);
        WindowTap.tap(unread);
        ConversationListOpenTest.waitFor(list, v -> hasText(v, "Quarterly report"));
    }

    @Test
    public void filterSheetsPickNarrowsTheListAndShowsOnTheTab() throws Exception {
        android.content.ContentValues read = new android.content.ContentValues();
        read.put(EmailContent.MessageColumns.FLAG_READ, 1);
        app.getContentResolver().update(EmailContent.Message.CONTENT_URI, read, "subject=?", new String[]{"Quarterly report"});
        View list = main.findViewById(R.id.rvMail);
        TextView button = main.findViewById(R.id.tv_filter);
        WindowTap.tap(button);
        frames(main);
        View sheet = main.findViewById(R.id.vbs_email_list_filter);
        WindowTap.tap(ConversationListOpenTest.find(sheet, v -> hasText(v, app.getString(R.string.email_list_filter_unread))));
        ConversationListOpenTest.waitFor(list, v -> ConversationListOpenTest.find(list, w -> hasText(w, "Quarterly report")) == null);
        assertTrue(ConversationListOpenTest.find(list, v -> hasText(v, "Lunch on Friday")) != null);
        assertEquals("1", button.getText().toString());
    }

    @After
    public void clearFilters() {
        EmailListFilterManager.resetFilters(false);
    }

    private EmailContent.Message message(String subject) {
        try (android.database.Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "subject=?", new String[]{subject}, null)) {
            assertTrue(c.moveToFirst());
            EmailContent.Message m = new EmailContent.Message();
            m.restore(c);
            return m;
        }
    }

    private static boolean hasText(View v, String text) {
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** Frames of the screen for a second, as the phone draws them: a row slides with them. */
    private static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
