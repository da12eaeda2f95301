/*
 * Drives the attachment screens against mail synced from a local GreenMail server. Before each
 * test, setUp starts the email provider, delivers three messages from the same sender (two with
 * attachments, one without) and syncs an IMAP account. The tests open AttachmentListParentActivity
 * with the attachment-list launch type and use assertShown to poll until the list settles. They
 * cover filtering by type tab and opening a file, picking by long press, rebuilding the view after
 * a configuration change or a detach and attach, the filter screen that narrows the list, and a
 * contact's message and attachment screens. The tab helper swipes the tab strip until the wanted
 * tab fits inside the window.
 */
package com.vivo.email.ui.main.attachment.v2;

import static com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest.tap;
import static com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.conversation_list.ContactMessageActivity;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.attachment.AttachmentListItemView;
import com.vivo.email.ui.main.attachment.ContactAttachmentActivity;
import com.vivo.email.ui.main.contact.ContactDetailActivity;

import jakarta.activation.DataHandler;
import jakarta.mail.Message.RecipientType;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Mail synced from the server with attachments (photo.png and notes.txt on one message, report.pdf
 * on another): the attachment list shows all three, its type tabs narrow them and a tap opens one,
 * a long press picks rows; the sender's contact shows its messages and attachments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class AttachmentListParentTest {
    /**
     * Ports are picked at run time instead of the fixed SMTP, POP3 and IMAP ports.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));

    private Application app;

    /**
     * Order matters: the provider runs before anything stores data, and the mail is delivered
     * before the sync, so the sync fetches all three messages.
     */
    @Before
    public void setUp() throws Exception {
        ProviderTestSupport.startEmailProvider();
        app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // granted at install on a phone
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // The login name equals the address, and the password is SyncedAccount.PASSWORD so the
        // synced account can sign in.
        greenMail.setUser("me@localhost", "me@localhost", SyncedAccount.PASSWORD);
        deliver("Photos", "photo.png", "notes.txt");
        deliver("Report", "report.pdf");
        deliver("Hello");
        // Syncs over IMAP as me@localhost; every later screen reads what this sync stored.
        SyncedAccount.run(greenMail, "imap", "me@localhost");
    }

    /**
     * Builds a multipart message from Ann Lee with a text part and one attachment part per file
     * name; with no names, as for "Hello", it carries text only.
     */
    private void deliver(String subject, String... files) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("ann@example.com", "Ann Lee"));
        message.setRecipients(RecipientType.TO, "me@localhost");
        message.setSubject(subject);
        MimeMultipart parts = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText("see attached");
        parts.addBodyPart(text);
        for (String file : files) {
            MimeBodyPart part = new MimeBodyPart();
            // Type from the extension: "photo.png" gives image/png, "report.pdf" gives
            // application/pdf, "notes.txt" falls through to text/plain.
            String type = file.endsWith(".png") ? "image/png" : file.endsWith(".pdf") ? "application/pdf" : "text/plain";
            // Each attachment holds "content of <name>", which the open test reads back from the
            // viewer's Uri.
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(("content of " + file).getBytes(), type)));
            part.setFileName(file);
            parts.addBodyPart(part);
        }
        message.setContent(parts);
        // Placed straight into the user's mailbox, with no SMTP round trip.
        greenMail.getUserManager().getUser("me@localhost").deliver(message);
    }

    @Test
    public void listsSyncedAttachmentsFiltersThemByTypeAndOpensOne() throws Exception {
        // the phone: on WLAN, with free storage and an app that shows PDF files
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wlan = ShadowNetworkCapabilities.newInstance();
        shadowOf(wlan).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wlan).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Sets an active network with internet and WLAN transport, so the phone looks online over
        // WLAN.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wlan);
        ShadowStatFs.registerStats(AttachmentUtilities.getExternalStorageDir(app), 1000, 1000, 1000);
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        // Without this filter no activity would resolve an ACTION_VIEW intent for application/pdf,
        // and opening report.pdf would start no viewer.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        // from the launcher; the drawer's attachment row opens the list
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity list = Robolectric.buildActivity(AttachmentListParentActivity.class,
                new Intent(app, AttachmentListParentActivity.class).putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE,
                        AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE)).setup().get();
        // All three synced attachments appear before any tab is picked.
        assertShown(3, list, "photo.png", "notes.txt", "report.pdf");
        tab(list, R.string.attachment_image);
        // The image tab narrows the list, so just one of the three names (photo.png) can still be
        // found.
        assertShown(1, list, "photo.png", "notes.txt", "report.pdf");
        waitFor(list, "photo.png");
        tab(list, R.string.attachment_application_msword);
        // The attachment_application_msword tab keeps notes.txt and report.pdf and drops
        // photo.png.
        assertShown(2, list, "notes.txt", "report.pdf");
        assertShown(0, list, "photo.png");

        // a tap loads the attachment from the server and hands it to the viewer for its type
        tap(waitFor(list, "report.pdf"));
        Intent viewed = null;
        // Up to 100 rounds of 100 ms of looper time; started activities that are not ACTION_VIEW
        // are skipped, and the test sleeps 50 ms while the download finishes.
        for (int i = 0; i < 100 && viewed == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) viewed = next;
            else Thread.sleep(50);
        }
        assertNotNull("no viewer started", viewed);
        assertEquals("application/pdf", viewed.getType());
        // Reading the Uri through the content resolver shows the viewer gets the downloaded bytes,
        // not only a name.
        try (InputStream in = app.getContentResolver().openInputStream(viewed.getData())) {
            assertEquals("content of report.pdf", new String(in.readAllBytes()));
        }
        // closed, so that its download observer and subscriptions do not outlive this test
        main.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void longPressPicksRowsAndTheListEndsWithAShortSpace() throws Exception {
        Activity list = Robolectric.buildActivity(AttachmentListParentActivity.class,
                new Intent(app, AttachmentListParentActivity.class).putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE,
                        AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE)).setup().get();
        assertShown(3, list, "photo.png", "notes.txt", "report.pdf");
        View row = waitFor(list, "report.pdf");
        while (!(row instanceof AttachmentListItemView)) row = (View) row.getParent();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // picking adds a space row below the last attachment, clear of the bottom bar
        RecyclerView rows = (RecyclerView) row.getParent();
        // Three attachment rows plus the space row added by picking make four items.
        assertEquals(4, rows.getAdapter().getItemCount());
        // as tall as its content, not as the list: the three rows and the space fit, nothing to scroll
        assertFalse(rows.canScrollVertically(1));
    }

    @Test
    public void aConfigurationChangeKeepsOneTabPerType() throws Exception {
        ActivityController<AttachmentListParentActivity> controller = Robolectric.buildActivity(AttachmentListParentActivity.class,
                new Intent(app, AttachmentListParentActivity.class).putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE,
                        AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE)).setup();
        Activity list = controller.get();
        assertShown(3, list, "photo.png", "notes.txt", "report.pdf");
        // a change the screen takes in place, as a window resized within its size class
        controller.configurationChange(new Configuration(list.getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idle();
        // Eight tabs on the tabindcator strip, the count of a fresh build; tabs added again on
        // recreation would raise it.
        assertEquals(8, ((VTabLayout) list.findViewById(R.id.tabindcator)).getTabCount());
    }

    @Test
    public void aViewBuiltAgainShowsItsTabs() throws Exception {
        AttachmentListParentActivity list = Robolectric.buildActivity(AttachmentListParentActivity.class,
                new Intent(app, AttachmentListParentActivity.class).putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE,
                        AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE)).setup().get();
        assertShown(3, list, "photo.png", "notes.txt", "report.pdf");
        // as the split stack starts a shown fragment again: detached and attached, its view is built anew
        FragmentManager fragments = list.getSupportFragmentManager();
        // The fragment is looked up by its class name, which is the tag it was added with.
        Fragment parent = fragments.findFragmentByTag(AttachmentListParentFragment.class.getName());
        // commitNow runs each transaction at once, so the detach has finished before the attach
        // rebuilds the view.
        fragments.beginTransaction().detach(parent).commitNow();
        fragments.beginTransaction().attach(parent).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((VTabLayout) list.findViewById(R.id.tabindcator)).getTabCount());
    }

    @Test
    public void filterListNarrowsTheAttachmentListItOpens() throws Exception {
        // as the drawer's attachment row opens it on a foldable
        Activity filters = Robolectric.buildActivity(AttachmentFilterListActivity.class, new Intent(app, AttachmentFilterListActivity.class)).setup().get();
        Intent opened = shadowOf(filters).getNextStartedActivity();
        // Drains started intents until one targets AttachmentListParentActivity; intents without a
        // component are passed over.
        while (!AttachmentListParentActivity.class.getName().equals(opened.getComponent() == null ? null : opened.getComponent().getClassName())) {
            opened = shadowOf(filters).getNextStartedActivity();
        }
        // The list is built from the filter screen's own intent, so it gets whatever extras that
        // screen set.
        Activity list = Robolectric.buildActivity(AttachmentListParentActivity.class, opened).setup().get();
        assertShown(3, list, "photo.png", "notes.txt", "report.pdf");
        ((View) waitFor(filters, filters.getString(R.string.attachment_image)).getParent()).performClick();
        assertShown(1, list, "photo.png", "notes.txt", "report.pdf");
        waitFor(list, "photo.png");
    }

    @Test
    public void contactShowsItsMessagesAndAttachments() throws Exception {
        Contact contact = new Contact();
        contact.setNameWithSortKey("Ann Lee");
        contact.addEmailAddress("ann@example.com");
        // Stored through the provider; the new row's id is the last segment of the returned Uri.
        Uri stored = app.getContentResolver().insert(Contact.CONTENT_URI, contact.buildValues());
        // as the contact list opens a stored contact
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, new Intent(app, ContactDetailActivity.class)
                .putExtra("contact_id", Long.parseLong(stored.getLastPathSegment())).putExtra("from", 3)).setup().get();
        waitFor(detail, "ann@example.com");
        tap(detail.findViewById(R.id.contact_detail_communicate_button));
        // The communicate button's started intent opens the sender's message list, which must show
        // all three subjects.
        Activity messages = Robolectric.buildActivity(ContactMessageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        for (String subject : new String[]{"Photos", "Report", "Hello"}) {
            waitFor(messages, subject);
        }
        // no bar could act on a picked row: a long press picks none, and the next tap opens it
        View photos = waitFor(messages, "Photos");
        WindowTap.longPress(photos);
        // Empties the queue of started intents, so the next one read comes from the tap after the
        // long press.
        while (shadowOf(messages).getNextStartedActivity() != null) {
            // what the list's start asked for
        }
        tap(photos);
        // The tap after the long press opens the conversation, so the long press left no row
        // picked.
        assertEquals(ConversationViewActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        tap(detail.findViewById(R.id.contact_detail_communicate_attachment_button));
        // The attachment button's intent opens the contact's attachments: all three files, since
        // one sender sent them all.
        Activity attachments = Robolectric.buildActivity(ContactAttachmentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertShown(3, attachments, "photo.png", "notes.txt", "report.pdf");
    }

    /** Taps the type tab, first swiping the tab strip along, as a finger does, while the tab lies past the window's edge. */
    private static void tab(Activity list, int label) throws Exception {
        View tab = waitFor(list, list.getString(label));
        View decor = list.getWindow().getDecorView();
        int[] at = new int[2];
        // At most five swipes; the loop stops once the tab's right edge is within the decor view's
        // width.
        for (int i = 0; i < 5; i++) {
            tab.getLocationInWindow(at);
            if (at[0] + tab.getWidth() <= decor.getWidth()) break;
            // The swipe runs from 80% to 20% of the window width; for a 1080 px window that is 864
            // to 216 px, in ten moves of 64.8 px each, 30 ms apart.
            float y = at[1] + tab.getHeight() / 2f, from = decor.getWidth() * 0.8f, to = decor.getWidth() * 0.2f;
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int k = 1; k <= 10; k++) {
                decor.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 30, MotionEvent.ACTION_MOVE, from + (to - from) * k / 10, y, 0));
            }
            // held still before lifting, so that the strip stops where the finger left it
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, to, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, to, y, 0));
            // A second of looper time lets the strip settle before its position is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Tapped even if five swipes did not bring it fully into view.
        tap(tab);
    }

    /** Checks that the screen comes to show just this many of the names, once its list has (re)loaded. */
    private static void assertShown(int expected, Activity activity, String... names) throws Exception {
        // Starting at -1 makes even an expected count of 0 run at least one round of idling before
        // it is compared.
        int count = -1;
        // Up to 100 rounds of 100 ms of looper time plus 20 ms of sleep, so rows loaded on other
        // threads can arrive.
        for (int i = 0; i < 100 && count != expected; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            count = 0;
            for (String name : names) {
                ArrayList<View> found = new ArrayList<>();
                // Finds the views whose text contains the name; the counts for all names are
                // summed, so duplicates of one name add up.
                activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
                count += found.size();
            }
        }
        assertEquals(expected, count);
    }
}
