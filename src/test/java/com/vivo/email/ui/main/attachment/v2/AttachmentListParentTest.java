package com.vivo.email.ui.main.attachment.v2;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.EmailContent.Attachment;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.main.InboxWithMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** The attachment list shows a downloaded attachment of a stored message. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class AttachmentListParentTest {

    @Test
    public void listsStoredAttachment() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        Account account = InboxWithMessages.store(app, "Photos", "See attached");
        Attachment attachment = new Attachment();
        attachment.mFileName = "river.jpg";
        attachment.mMimeType = "image/jpeg";
        attachment.mSize = 1024;
        attachment.mAccountKey = account.getId();
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            c.moveToFirst();
            attachment.mMessageKey = c.getLong(0);
        }
        attachment.mUiState = 3;
        attachment.setContentUri("file:///sdcard/river.jpg");
        attachment.save(app);

        AttachmentListParentActivity activity = Robolectric.buildActivity(AttachmentListParentActivity.class,
                new Intent(app, AttachmentListParentActivity.class).putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE,
                        AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE)).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            activity.getWindow().getDecorView().findViewsWithText(shown, "river.jpg", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(shown.isEmpty());
    }
}
