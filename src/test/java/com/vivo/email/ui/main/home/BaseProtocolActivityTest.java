package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.email.EmailApplication;
import com.vivo.email.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The privacy policy page (opened from the about page) loads the policy text shipped for the phone's language. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class BaseProtocolActivityTest {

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
