package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The about page's checklist rows open, and a checklist's back button, shown above its title, goes back; the privacy policy page (opened from the about page) loads the policy text shipped for the phone's language. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class BaseProtocolActivityTest {

    /** The about page's checklist rows open from a tap on their words; a link in a row's words still opens the link alone. */
    @Test
    public void aboutChecklistRowOpensFromATapOnItsWords() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VListContent row = about.findViewById(R.id.personal_information_thirdparty);
        WindowTap.tap(row.getTitleView());
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(PersonalInformationCheckListActivity.FROM_TYPE_THIRD_PARTY_SHARING,
                opened.getStringExtra(PersonalInformationCheckListActivity.FROM_TYPE_KEY));

        boolean[] linked = new boolean[1];
        SpannableString link = new SpannableString("Details");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linked[0] = true;
            }
        }, 0, link.length(), 0);
        row.setSummary(link);
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(row.getSummaryView());
        assertTrue(linked[0]);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNull(next == null ? null : next.getStringExtra(PersonalInformationCheckListActivity.FROM_TYPE_KEY));
    }

    /** The checklist a row opens shows its back button's image above the checklist's title; a tap on the button goes back. */
    @Test
    public void checklistBackButtonGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(((VListContent) about.findViewById(R.id.personal_information_thirdparty)).getTitleView());
        PersonalInformationCheckListActivity checklist = Robolectric.buildActivity(PersonalInformationCheckListActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ImageButton back = ((EmailVToolbar) checklist.findViewById(R.id.email_tool_bar)).getNavButtonView();
        assertTrue(back.getDrawable() != null && back.getDrawable().getIntrinsicWidth() > 0);
        TextView title = checklist.findViewById(R.id.tv_personalinfo_checklist_title);
        assertEquals(checklist.getString(R.string.thirdparty_sharing_checklist_title), title.getText().toString());
        int[] backAt = new int[2];
        int[] titleAt = new int[2];
        back.getLocationInWindow(backAt);
        title.getLocationInWindow(titleAt);
        assertTrue("the title lies below the button", titleAt[1] >= backAt[1] + back.getHeight());
        assertTrue("the title is in the window", titleAt[1] + title.getHeight() <= checklist.getWindow().getDecorView().getHeight());

        WindowTap.tap(back);
        assertTrue(checklist.isFinishing());
    }

    @Test
    public void policyPageLoadsItsText() throws Exception {
        BaseProtocolActivity activity = Robolectric.buildActivity(BaseProtocolActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.mContentView);
        String url = null;
        for (int i = 0; i < 50 && url == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            WebView webView = content.getChildCount() > 0 ? (WebView) content.getChildAt(content.getChildCount() - 1) : null;
            url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
            Thread.sleep(20);
        }
        assertEquals("file:android_asset/en_US/privacy_terms_version.html", url);

        Application app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getAssets().open(url.substring("file:android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
    }
}
