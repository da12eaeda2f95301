/*
 * Tests the new-mail alert screen and the tone picker. The first test flips the push and shake
 * switches through click and checks that each one changes only its own preference. The tone tests
 * register Tones under the "media" authority, so the picker lists two fake tones. They then tap
 * the toolbar's back button, found by backButton, or check each row's layout and pick one tone.
 */
package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.mail.preferences.MailPrefs;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.WindowTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-mail alert screen: the push switch stores the push choice and the shake switch the vibration; each tone's title lies beside its radio, and a tap on it picks the tone. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SetNotifyActivityTest {

    @Test
    public void pushAndShakeSwitchesStoreTheirOwnChoice() {
        ProviderTestSupport.startEmailProvider();
        Activity activity = Robolectric.buildActivity(SetNotifyActivity.class).setup().get();
        // Work queued during setup runs here, before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        MailPrefs prefs = MailPrefs.get(activity);
        // Both start values are read before any click, so each assertion compares against the real
        // starting state rather than an assumed default.
        boolean push = prefs.isNotifyOpen();
        boolean vibrate = prefs.isVibrate();

        click(activity, R.id.rl_notify);
        assertEquals(!push, prefs.isNotifyOpen());
        // Checking that vibration is unchanged proves the push switch writes only its own choice.
        assertEquals(vibrate, prefs.isVibrate());

        click(activity, R.id.rl_shake);
        assertEquals(!vibrate, prefs.isVibrate());
        // Push keeps the value it took from the first click, so the shake switch leaves it alone.
        assertEquals(!push, prefs.isNotifyOpen());
    }

    /** The tone list, filled with the phone's tones, lies below its toolbar: the back button goes back. */
    @Test
    public void toneScreenBackButtonGoesBack() {
        // Tone queries sent to the "media" authority now reach the two fake rows.
        Robolectric.setupContentProvider(Tones.class, "media");
        Activity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The provider serves only two tones, so a count above two shows the list adds at least
        // one entry of its own beside them.
        assertTrue(((ListView) activity.findViewById(R.id.list_view)).getCount() > 2);
        // The tap goes to the first ImageButton found inside the toolbar.
        WindowTap.tap(backButton(activity.findViewById(R.id.email_tool_bar)));
        assertTrue(activity.isFinishing());
    }

    /** Each tone's title starts past its radio's button; a tap on "Chime 2" picks that tone and ticks its radio. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void toneTitleLiesBesideItsRadio() {
        // The test qualifiers fix the screen size and density, so the left positions compared
        // below come from a real layout.
        Robolectric.setupContentProvider(Tones.class, "media");
        Activity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            RadioButton radio = child.findViewById(R.id.iv_select);
            TextView title = child.findViewById(R.id.tv_title);
            // The title's left edge must reach past the radio's left edge plus the width of its
            // button drawable. For example, a radio at 0 with a 72 px drawable needs the title to
            // start at 72 or beyond.
            assertTrue(title.getText() + " beside its radio", title.getLeft() >= radio.getLeft() + radio.getButtonDrawable().getIntrinsicWidth());
            // This remembers the row of the second fake tone, whose title the provider builds as
            // "Chime " plus its id.
            if ("Chime 2".contentEquals(title.getText())) row = child;
        }

        VivoPreferences preferences = VivoPreferences.getInstance(activity);
        try {
            // If no visible row had that title, row is still null here.
            WindowTap.tap(row.findViewById(R.id.tv_title));
            shadowOf(Looper.getMainLooper()).idle();
            // The fake ids are 1 and 2, so picking the second tone stores a URI ending in "/2".
            assertTrue(preferences.getRingtoneUri().endsWith("/2"));
            // The radio is read from the child now at the row's index, so the tick is checked on
            // the view the list shows after the pick.
            assertTrue(((RadioButton) list.getChildAt(list.indexOfChild(row)).findViewById(R.id.iv_select)).isChecked());
        } finally {
            // the preferences outlive the test in this process; the next tests start with the system's tone
            preferences.setRingtoneUri("");
        }
    }

    /**
     * Searches depth-first and returns the view itself if it is an ImageButton, else the first
     * ImageButton under it, or null if there is none. The loop condition stops at once for a view
     * that is not a group.
     */
    private static View backButton(View view) {
        if (view instanceof ImageButton) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = backButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The phone's media store with two notification tones: each asked column by its name, a quoted one as itself. */
    public static class Tones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the ones the caller asked for, in the caller's
            // order.
            MatrixCursor tones = new MatrixCursor(projection);
            for (int id = 1; id <= 2; id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // "_id" gets 1 or 2. A column name that starts with a quote gets that name
                    // with every quote removed, so "\"abc\"" becomes abc. Every other column gets
                    // "Chime 1" or "Chime 2".
                    row[i] = projection[i].equals("_id") ? id : projection[i].startsWith("\"")
                            ? projection[i].replace("\"", "") : "Chime " + id;
                }
                tones.addRow(row);
            }
            return tones;
        }
        /**
         * The write and type methods do nothing, since the picker only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The tests read the preferences right after this returns, without running the looper, so they
     * rely on the click storing the choice at once. The assertNotNull gives a clear failure if the
     * id is not on the screen.
     */
    private static void click(Activity activity, int id) {
        VListContent item = activity.findViewById(id);
        assertNotNull(item);
        ((VLoadingMoveBoolButton) item.getSwitchView()).getMoveBoolButton().performClick();
    }
}
