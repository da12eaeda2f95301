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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.email.service.EmailServiceStub;
import com.android.emailcommon.provider.EmailContent.Attachment;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.ui.conversation_page.MessageAttachmentBar;
import com.vivo.email.ui.settings.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Synced messages saved as .eml (EmlTask.saveEml) show in the saved-eml screen the settings open,
 * with their subjects (the screen's bar sat over them and pushed them below the window), and a tap
 * on a row, through the window, opens that .eml file (ACTION_VIEW of the file, as application/eml)
 * in the app's viewer, which shows the file's own subject, body and attachments; a row deleted from
 * the list takes its file with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmlListActivityTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    @Test
    public void savedMessagesAreListedOpenWithTheirAttachmentsAndAreDeleted() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        // the phone's free space where the files go
        ShadowStatFs.registerStats(EmlManager.INSTANCE.getEmlDir(), 1000, 1000, 1000);
        GreenMailUtil.sendAttachmentEmail("me@localhost", "friend@example.com", "Trip photos", "See you on Monday",
                "PNG beach".getBytes(), "image/png", "beach.png", "beach.png", greenMail.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("me@localhost", "friend@example.com", "Budget", "Numbers for May",
                greenMail.getSmtp().getServerSetup());
        SyncedAccount.run(greenMail, "imap", "me@localhost");
        // the folder may hold the files of earlier runs (without records here)
        int files = EmlManager.INSTANCE.getEmlDir().list().length;
        for (String subject : new String[]{"Trip photos", "Budget"}) {
            com.android.mail.providers.Message mail = new com.android.mail.providers.Message();
            mail.id = idOf(subject);
            // an attachment is saved with the message once it is on the phone (a tap on its bar loads it)
            for (Attachment attachment : Attachment.restoreAttachmentsWithMessageId(context, mail.id)) {
                EmailServiceStub.loadAttachment(context, attachment.mId);
            }
            EmlTask.INSTANCE.saveEml(mail);
        }
        for (int i = 0; i < 100 && records() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_saved_eml_layer));
        EmlListActivity activity = Robolectric.buildActivity(EmlListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String[][] saved = {{"Trip photos", "See you on Monday", "beach.png"}, {"Budget", "Numbers for May", null}};
        for (String[] mail : saved) {
            View row = rowOf(waitFor(activity, mail[0]));
            assertFalse("the blank page lies over the files", activity.findViewById(R.id.vb_empty).isShown());
            tap(row);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/eml", view.getType());
            List<String> attachments = new ArrayList<>();
            String page = pageOfViewer(view, attachments);
            assertTrue(page, page.contains(mail[0]) && page.contains(mail[1]));
            assertEquals(mail[2] == null ? List.of() : List.of(mail[2]), attachments);
        }

        // a long press selects the row and asks, OK deletes it
        rowOf(waitFor(activity, "Trip photos")).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && records() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(1, records());
        assertEquals(files + 1, EmlManager.INSTANCE.getEmlDir().list().length);
    }

    /** A file with no headers shows its text, and no header of it as "null". */
    @Test
    public void fileWithoutHeadersShowsNoNull() throws Exception {
        ProviderTestSupport.startEmailProvider();
        File file = new File(EmlManager.INSTANCE.getEmlDir(), "broken.eml");
        Files.write(file.toPath(), "\r\nJust a note\r\n".getBytes());
        String page = pageOfViewer(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/eml")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(page, page.contains("Just a note") && !page.contains("null"));
    }

    /**
     * A mail reader shows one part of a multipart/alternative, so a saved attachment is a part
     * beside the bodies, not an alternative to them.
     */
    @Test
    public void savedAttachmentIsNoAlternativeOfTheBody() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(EmlManager.INSTANCE.getEmlDir(), 1000, 1000, 1000);
        GreenMailUtil.sendAttachmentEmail("me@localhost", "friend@example.com", "Trip photos", "See you on Monday",
                "PNG beach".getBytes(), "image/png", "beach.png", "beach.png", greenMail.getSmtp().getServerSetup());
        SyncedAccount.run(greenMail, "imap", "me@localhost");
        long id = idOf("Trip photos");
        for (Attachment attachment : Attachment.restoreAttachmentsWithMessageId(context, id)) {
            EmailServiceStub.loadAttachment(context, attachment.mId);
        }
        // the writer EmlTask.saveEml runs (whose five-second hold per message id would stop the other case's save)
        Message message = Message.restoreMessageWithId(context, id);
        message.attachments = new ArrayList<>(List.of(Attachment.restoreAttachmentsWithMessageId(context, id)));
        assertEquals(0, EmlWriterKt.writeEml(context, message));
        String name;
        try (Cursor c = EmlManager.INSTANCE.queryAllRecords()) {
            assertTrue(c.moveToFirst());
            name = c.getString(c.getColumnIndexOrThrow("file_name"));
        }
        try (java.io.InputStream in = new java.io.FileInputStream(new File(EmlManager.INSTANCE.getEmlDir(), name + ".eml"))) {
            jakarta.mail.internet.MimeMessage mime = new jakarta.mail.internet.MimeMessage(
                    jakarta.mail.Session.getInstance(new java.util.Properties()), in);
            List<String> alternatives = new ArrayList<>();
            List<String> parts = new ArrayList<>();
            walk(mime, false, alternatives, parts);
            assertTrue(parts.toString(), parts.contains("beach.png"));
            assertEquals(List.of(), alternatives);
        }
    }

    /** Collects the file names of the parts, and those among them that are alternatives. */
    private static void walk(jakarta.mail.Part part, boolean alternative, List<String> alternatives, List<String> parts)
            throws Exception {
        if (part.isMimeType("multipart/*")) {
            jakarta.mail.Multipart multipart = (jakarta.mail.Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                walk(multipart.getBodyPart(i), part.isMimeType("multipart/alternative"), alternatives, parts);
            }
        } else if (part.getFileName() != null) {
            parts.add(part.getFileName());
            if (alternative) alternatives.add(part.getFileName());
        }
    }

    private static long idOf(String subject) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Message.CONTENT_URI,
                new String[]{"_id"}, "subject=?", new String[]{subject}, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    private static int records() {
        try (Cursor c = EmlManager.INSTANCE.queryAllRecords()) {
            return c == null ? 0 : c.getCount();
        }
    }

    private static View rowOf(View view) {
        while (view.getId() != R.id.eml_item_parent) view = (View) view.getParent();
        return view;
    }

    public static String pageOfViewer(Intent intent) throws Exception {
        return pageOfViewer(intent, new ArrayList<>());
    }

    /**
     * Starts the app's activity that takes a started intent, as the phone resolves it, and returns
     * the page it shows, with the names its attachment bars show, then closes it.
     */
    public static String pageOfViewer(Intent intent, List<String> attachments) throws Exception {
        ResolveInfo viewer = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes " + intent, viewer);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                Class.forName(viewer.activityInfo.name).asSubclass(Activity.class), intent).setup();
        try {
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View shown = opened.get().getWindow().getDecorView();
                WebView page = views(shown, WebView.class).stream().findFirst().orElse(null);
                if (page != null && shadowOf(page).getLastLoadDataWithBaseURL() != null) {
                    for (MessageAttachmentBar bar : views(shown, MessageAttachmentBar.class)) {
                        attachments.add(((TextView) bar.getChildAt(0)).getText().toString());
                    }
                    return shadowOf(page).getLastLoadDataWithBaseURL().data;
                }
                Thread.sleep(50);
            }
            throw new AssertionError("nothing shown");
        } finally {
            opened.pause().stop().destroy();
        }
    }

    /** The views of the type in the tree, in order. */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
