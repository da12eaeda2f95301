/*
 * Robolectric tests for the about page and the screens it opens. Every test builds AboutActivity,
 * flushes the main looper so rows are laid out, and taps a row through WindowTap. The tap's
 * recorded intent is then used to build the personal information checklist, as the app would. One
 * test checks the installed version string, another the checklist toolbar's back button. Two run
 * the same drag-to-bottom walk at default and phone sizes, ending with a tap on a link inside the
 * last entry. The last builds BaseProtocolActivity and checks which bundled asset its WebView
 * loads.
 */
package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.email.EmailApplication;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.widget.EmailVToolbar;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The about page's checklist rows open, and a checklist's back button, shown above its title, goes back; each checklist scrolls to its last entry; the privacy policy page (opened from the about page) loads the policy text shipped for the phone's language. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class BaseProtocolActivityTest {

    /** The about page's checklist rows open from a tap on their words; a link in a row's words still opens the link alone. */
    @Test
    public void aboutChecklistRowOpensFromATapOnItsWords() throws Exception {
        // setup runs create, start and resume. The idle flushes posted layout work so the row has
        // a size before it is tapped.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VListContent row = about.findViewById(R.id.personal_information_thirdparty);
        // A tap on the title alone must open the checklist. The extra under FROM_TYPE_KEY says
        // which checklist it is.
        WindowTap.tap(row.getTitleView());
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(PersonalInformationCheckListActivity.FROM_TYPE_THIRD_PARTY_SHARING,
                opened.getStringExtra(PersonalInformationCheckListActivity.FROM_TYPE_KEY));

        // The one-element array lets the anonymous span record its click, because a captured local
        // must stay effectively final.
        boolean[] linked = new boolean[1];
        SpannableString link = new SpannableString("Details");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linked[0] = true;
            }
        }, 0, link.length(), 0);
        // The summary becomes a span over all seven characters of "Details", so any tap on the
        // summary lands on the link.
        row.setSummary(link);
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(row.getSummaryView());
        assertTrue(linked[0]);
        // The check passes when nothing started or when the started intent lacks the checklist
        // extra. The link must open alone, not the checklist too.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNull(next == null ? null : next.getStringExtra(PersonalInformationCheckListActivity.FROM_TYPE_KEY));
    }

    /** The about page shows the version of the build installed. */
    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package info is edited before the activity exists, so the page reads the new version
        // name. Exactly one view must show it formatted into about_version_new.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.4.3.9";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.about_version_new, "5.4.3.9"), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** The checklist a row opens shows its back button's image above the checklist's title; a tap on the button goes back. */
    @Test
    public void checklistBackButtonGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping this row's title opens the third-party sharing checklist, whose title is
        // asserted below.
        WindowTap.tap(((VListContent) about.findViewById(R.id.personal_information_thirdparty)).getTitleView());
        PersonalInformationCheckListActivity checklist = Robolectric.buildActivity(PersonalInformationCheckListActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The back button is the toolbar's navigation button. A drawable with an intrinsic width
        // above zero means an image is actually set.
        ImageButton back = ((EmailVToolbar) checklist.findViewById(R.id.email_tool_bar)).getNavButtonView();
        assertTrue(back.getDrawable() != null && back.getDrawable().getIntrinsicWidth() > 0);
        TextView title = checklist.findViewById(R.id.tv_personalinfo_checklist_title);
        assertEquals(checklist.getString(R.string.thirdparty_sharing_checklist_title), title.getText().toString());
        int[] backAt = new int[2];
        int[] titleAt = new int[2];
        back.getLocationInWindow(backAt);
        title.getLocationInWindow(titleAt);
        // The title's top must be at or below the button's bottom. The next check keeps the
        // title's bottom inside the window's height.
        assertTrue("the title lies below the button", titleAt[1] >= backAt[1] + back.getHeight());
        assertTrue("the title is in the window", titleAt[1] + title.getHeight() <= checklist.getWindow().getDecorView().getHeight());

        WindowTap.tap(back);
        // isFinishing turns true once the tap has made the screen finish, which is how going back
        // shows here.
        assertTrue(checklist.isFinishing());
    }

    /** Each checklist the about page opens is dragged through the window to its last entry; the third-party list's privacy policy link takes a tap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checklistsScrollToTheirLastEntry() {
        // NATIVE graphics mode measures text with real fonts, so line heights and the drag
        // distances below are real.
        scrollChecklists();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void checklistsScrollToTheirLastEntryOnAPhone() {
        // The same walk runs again on a fixed phone screen, 411 by 891 dp at xxhdpi.
        scrollChecklists();
    }

    private void scrollChecklists() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each pair holds the about row to tap, then the checklist container whose last child must
        // be reached.
        int[][] rows = {{R.id.personal_information, R.id.personal_infomation_collection_checklist},
                {R.id.personal_information_thirdparty, R.id.personal_infomation_thirdparty_checklist}};
        for (int[] row : rows) {
            WindowTap.tap(((VListContent) about.findViewById(row[0])).getTitleView());
            PersonalInformationCheckListActivity checklist = Robolectric.buildActivity(PersonalInformationCheckListActivity.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = checklist.getWindow().getDecorView();
            ViewGroup list = checklist.findViewById(row[1]);
            // The last child of the container is the entry that must end up in view.
            View last = list.getChildAt(list.getChildCount() - 1);
            int[] at = new int[2];
            // At most 20 drags are tried. The loop stops as soon as the last entry's bottom fits
            // inside the window's height.
            for (int drag = 0; drag < 20; drag++) {
                last.getLocationInWindow(at);
                if (at[1] + last.getHeight() <= root.getHeight()) {
                    break;
                }
                // Each drag runs down the middle from 75% to 25% of the height. On a 2000 px
                // window that is 1500 to 500, in ten 100 px moves 16 ms apart; the lift comes at
                // 176 ms, after the move at 160.
                float x = root.getWidth() / 2f, from = root.getHeight() * 0.75f, to = root.getHeight() * 0.25f;
                long t = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
                for (int step = 1; step <= 10; step++) {
                    root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
                }
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, to, 0));
                // A second of looper time lets any fling after the lift finish before the position
                // is read again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            last.getLocationInWindow(at);
            // The entry must also start below the toolbar's bottom, so it cannot sit hidden under
            // the toolbar.
            assertTrue("the last entry is in view", last.isShown() && at[1] >= checklist.findViewById(R.id.email_tool_bar).getBottom()
                    && at[1] + last.getHeight() <= root.getHeight());
            if (row[0] == R.id.personal_information_thirdparty) {
                // the list ends with the processing rules, whose privacy policy words are the link
                TextView policy = (TextView) last;
                String link = checklist.getString(R.string.thirdparty_sharing_checklist_netease_deartranslate_privacy_policy);
                // The offset is the middle character of the link words. x adds the view's window
                // x, its left padding, that character's position in the layout and 2 px to land
                // inside the glyph. y is the middle of that character's line.
                int offset = policy.getText().toString().indexOf(link) + link.length() / 2;
                Layout layout = policy.getLayout();
                int line = layout.getLineForOffset(offset);
                float x = at[0] + policy.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
                float y = at[1] + policy.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
                // past what the screen started on its own (its permission request)
                while (shadowOf(checklist).getNextStartedActivity() != null) {
                }
                long t = SystemClock.uptimeMillis();
                // A down followed 50 ms later by an up, sent through the root, makes a short tap
                // that the TextView resolves to the span under the point.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                Intent viewed = shadowOf(checklist).getNextStartedActivity();
                // The link must open a VIEW intent whose data is the policy address.
                assertEquals(Intent.ACTION_VIEW, viewed.getAction());
                assertEquals("https://ai.youdao.com/DOCSIRMA/html/agreement/privacy/ydyszc/index.html", viewed.getDataString());
            }
        }
    }

    @Test
    public void policyPageLoadsItsText() throws Exception {
        // The page adds its WebView to mContentView, and the last child is taken to be it.
        BaseProtocolActivity activity = Robolectric.buildActivity(BaseProtocolActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.mContentView);
        String url = null;
        // Up to 50 rounds of 100 ms looper time plus a 20 ms sleep are tried, until the WebView
        // has a loaded URL.
        for (int i = 0; i < 50 && url == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            WebView webView = content.getChildCount() > 0 ? (WebView) content.getChildAt(content.getChildCount() - 1) : null;
            url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
            Thread.sleep(20);
        }
        // Robolectric's default locale is en-US, which selects the en_US folder.
        assertEquals("file:android_asset/en_US/privacy_terms_version.html", url);

        Application app = RuntimeEnvironment.getApplication();
        // Stripping the URL's scheme prefix leaves the asset path. The file is read as UTF-8 and
        // must contain the policy heading.
        try (InputStream in = app.getAssets().open(url.substring("file:android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
    }
}
