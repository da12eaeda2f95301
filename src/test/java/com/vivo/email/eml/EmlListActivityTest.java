package com.vivo.email.eml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * A message saved as .eml shows in the saved-eml screen with its subject, and a tap on the row
 * opens that .eml file (ACTION_VIEW of the file, as application/eml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmlListActivityTest {

    @Test
    public void savedMessageIsListedAndOpensItsFile() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        Message message = new Message();
        message.mAccountKey = 1;
        message.mMailboxKey = 1;
        message.mSubject = "Trip photos";
        message.mFrom = "friend@example.com";
        message.mTo = "me@example.com";
        message.mTimeStamp = 1000;
        message.mFlagLoaded = Message.FLAG_LOADED_COMPLETE;
        message.mText = "See you on Monday";
        message.save(context);
        // the phone's free space where the file goes
        ShadowStatFs.registerStats(EmlManager.INSTANCE.getEmlDir(), 1000, 1000, 1000);
        // saved the way EmlTask.saveEml does it: the stored message with its attachments list
        Message stored = Message.restoreMessageWithId(context, message.getId());
        stored.mAttachments = new ArrayList<>();
        assertEquals(0, EmlWriterKt.writeEml(context, stored));

        EmlListActivity activity = Robolectric.buildActivity(EmlListActivity.class,
                new Intent(context, EmlListActivity.class)).setup().get();
        TextView title = activity.findViewById(R.id.eml_title);
        for (int i = 0; i < 50 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            title = activity.findViewById(R.id.eml_title);
        }
        assertEquals("Trip photos", title.getText().toString());

        activity.findViewById(R.id.eml_item_parent).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/eml", view.getType());
        String eml = new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8");
        assertTrue(eml, eml.contains("Subject: Trip photos"));
    }
}
