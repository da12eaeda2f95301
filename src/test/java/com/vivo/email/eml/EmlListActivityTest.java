package com.vivo.email.eml;

import static com.vivo.email.WindowTap.tap;
import static com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.ui.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Messages saved as .eml show in the saved-eml screen the settings open, with their subjects (the
 * screen's bar sat over them and pushed them below the window), and a tap on a row, through the
 * window, opens that .eml file (ACTION_VIEW of the file, as application/eml) in the app's viewer,
 * which shows the file's own subject and body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmlListActivityTest {

    @Test
    public void savedMessagesAreListedAndEachOpensInTheViewer() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        // the phone's free space where the files go
        ShadowStatFs.registerStats(EmlManager.INSTANCE.getEmlDir(), 1000, 1000, 1000);
        String[][] saved = {{"Trip photos", "See you on Monday"}, {"Budget", "Numbers for May"}};
        for (String[] mail : saved) {
            save(context, mail[0], mail[1]);
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_saved_eml_layer));
        EmlListActivity activity = Robolectric.buildActivity(EmlListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        for (String[] mail : saved) {
            View row = waitFor(activity, mail[0]);
            assertFalse("the blank page lies over the files", activity.findViewById(R.id.vb_empty).isShown());
            while (row.getId() != R.id.eml_item_parent) row = (View) row.getParent();
            tap(row);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/eml", view.getType());
            String page = pageOfViewer(view);
            assertTrue(page, page.contains(mail[0]) && page.contains(mail[1]));
        }
    }

    /** Saved the way EmlTask.saveEml does it: the stored message with its attachments list. */
    private static void save(Application context, String subject, String text) {
        Message message = new Message();
        message.mAccountKey = 1;
        message.mMailboxKey = 1;
        message.mSubject = subject;
        message.mFrom = "friend@example.com";
        message.mTo = "me@example.com";
        message.mTimeStamp = 1000;
        message.mFlagLoaded = Message.FLAG_LOADED_COMPLETE;
        message.mText = text;
        message.save(context);
        Message stored = Message.restoreMessageWithId(context, message.getId());
        stored.mAttachments = new ArrayList<>();
        assertEquals(0, EmlWriterKt.writeEml(context, stored));
    }

    /**
     * Starts the app's activity that takes a started intent, as the phone resolves it, and returns
     * the page it shows, then closes it.
     */
    public static String pageOfViewer(Intent intent) throws Exception {
        ResolveInfo viewer = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes " + intent, viewer);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                Class.forName(viewer.activityInfo.name).asSubclass(Activity.class), intent).setup();
        try {
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                WebView page = webView(opened.get().getWindow().getDecorView());
                if (page != null && shadowOf(page).getLastLoadDataWithBaseURL() != null) {
                    return shadowOf(page).getLastLoadDataWithBaseURL().data;
                }
                Thread.sleep(50);
            }
            throw new AssertionError("nothing shown");
        } finally {
            opened.pause().stop().destroy();
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
