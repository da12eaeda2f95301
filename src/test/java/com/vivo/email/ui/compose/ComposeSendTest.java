package com.vivo.email.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.android.email.EmailApplication;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.utils.NotificationUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.IntentHandleActivity;
import com.vivo.email.ui.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

/**
 * A message written in the compose screen goes out through the account's SMTP server (GreenMail
 * on loopback) and ends up in the account's Sent folder: a new one opened by a mailto: link, a
 * reply opened from the new-mail notification that a sync posts, a forward of a received message,
 * one styled in the rich editor, one whose text and file were dropped onto the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ComposeSendTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    private final Application context = RuntimeEnvironment.getApplication();

    /** me@localhost on GreenMail, set up and synced once as the program does it. */
    private Account account() throws Exception {
        ProviderTestSupport.startEmailProvider();
        PrivacyAgreed.run(context);
        return SyncedAccount.run(greenMail, "imap", "me@localhost");
    }

    /** The id of the one message the sync put in the account's inbox. */
    private long inboxMessage(Account account) {
        Mailbox inbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        try (Cursor m = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                new String[]{"_id"}, "mailboxKey=?", new String[]{String.valueOf(inbox.getId())}, null)) {
            assertTrue(m.moveToFirst());
            return m.getLong(0);
        }
    }

    /** The account as the screens get it from the provider. */
    private com.android.mail.providers.Account uiAccount(Account account) {
        try (Cursor c = context.getContentResolver().query(EmailProvider.uiUri("uiaccount", account.getId()), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new com.android.mail.providers.Account(c);
        }
    }

    /** The first message the server received for [to] with [subject], waiting for it to arrive. */
    private MimeMessage received(String to, String subject) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (MimeMessage got : greenMail.getReceivedMessages()) {
                if (subject.equals(got.getSubject()) && to.equals(got.getAllRecipients()[0].toString())) {
                    return got;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not received: " + subject);
    }

    /** What a send leaves running posts back to the main thread: it runs here, not in the next test's start. */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendGoesOutThroughTheOutbox() throws Exception {
        Account account = account();
        // the account as the screens get it: one row of the accounts list
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "accountManagerName", "name"});
        c.addRow(new Object[]{account.getId(), "me@localhost", "Me"});
        c.moveToFirst();

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.com"), context, EmailComposeActivity.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Hi from compose");
        intent.putExtra(Intent.EXTRA_TEXT, "written in compose");
        intent.putExtra("account", new com.android.mail.providers.Account(c));
        EmailComposeActivity activity = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        assertTrue(activity.send());
        received("friend@example.com", "Hi from compose");
        Mailbox sent = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_SENT);
        for (int i = 0; i < 50 && sentCount(context, sent) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, sentCount(context, sent));
    }

    /**
     * A mail written as its user does, every tap a finger on the screen: the list's new-mail button, then To, Subject and
     * the body, each typed into, and Send (tapped once too early, with no recipient: nothing goes).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writtenWithTapsAndSent() throws Exception {
        account();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, shown(main, R.id.new_email_button));
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(compose, shown(compose, R.id.tv_send));
        assertEquals(compose.getString(R.string.compose_recipient_needed), ShadowToast.getTextOfLatestToast());
        tap(compose, compose.findViewById(R.id.to));
        type(compose, "friend@example.com");
        tap(compose, compose.findViewById(R.id.subject));
        type(compose, "Tapped and typed");
        tap(compose, compose.findViewById(R.id.body));
        type(compose, "written with a finger");
        tap(compose, compose.findViewById(R.id.tv_send));

        MimeMessage got = received("friend@example.com", "Tapped and typed");
        assertTrue(GreenMailUtil.getBody(got), GreenMailUtil.getBody(got).contains("written with a finger"));
        assertEquals(1, greenMail.getReceivedMessages().length);
    }

    /** The view of the id once the screen shows it. */
    private static View shown(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not shown");
    }

    /** A finger down and up at the centre of the view's shown part, dispatched through the window. */
    private static void tap(Activity activity, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        float x = visible.exactCenterX();
        float y = visible.exactCenterY();
        long t = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text the keyboard commits to the field that has the focus. */
    private static void type(Activity activity, String text) {
        activity.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mail that arrived since the account was set up and that the account's sync fetches posts
     * the new-mail notification; its reply action opens the compose screen on the message, and
     * the reply goes to its sender, its subject prefixed "Re: ".
     */
    @Test
    public void notificationReplyGoesOutAsRe() throws Exception {
        Account account = account();
        GreenMailUtil.sendTextEmail("me@localhost", "friend@example.com", "Budget meeting Tuesday", "Can we meet at ten?",
                greenMail.getSmtp().getServerSetup());
        SyncedAccount.sync(account);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification posted = null;
        for (int i = 0; i < 50 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (n.actions != null && n.actions.length > 1) {
                    posted = n;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull("no new-mail notification", posted);
        assertTrue(String.valueOf(posted.extras), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith("Budget meeting Tuesday"));
        // once shown, the message counts as seen: the next sync tells of it no more
        long messageId = inboxMessage(account);
        for (int i = 0; i < 50 && !EmailContent.Message.restoreMessageWithId(context, messageId).mFlagSeen; i++) {
            Thread.sleep(100);
        }
        assertTrue(EmailContent.Message.restoreMessageWithId(context, messageId).mFlagSeen);
        // the reply action, as the notification shade fires it
        posted.actions[1].actionIntent.send();
        Intent tapped = shadowOf(context).getNextStartedActivity();
        assertEquals(IntentHandleActivity.class.getName(),
                context.getPackageManager().resolveActivity(tapped, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        IntentHandleActivity handler = Robolectric.buildActivity(IntentHandleActivity.class, tapped).setup().get();
        Intent composeIntent = null;
        for (int i = 0; i < 50 && composeIntent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(handler).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && EmailComposeActivity.class.getName().equals(next.getComponent().getClassName())) {
                composeIntent = next;
            } else {
                Thread.sleep(100);
            }
        }
        assertNotNull("compose not started", composeIntent);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, composeIntent).setup().get();
        assertTrue(compose.send());
        received("friend@example.com", "Re: Budget meeting Tuesday");
    }

    /**
     * A forward of a received message carries its subject prefixed "Fwd: ", its body quoted (in its text part as in
     * its html part) and its attachment.
     */
    @Test
    public void forwardCarriesBodyAndAttachment() throws Exception {
        GreenMailUtil.sendAttachmentEmail("me@localhost", "friend@example.com", "Quarterly report", "The numbers are attached",
                "%PDF-1.4 numbers".getBytes(), "application/pdf", "report.pdf", "report", greenMail.getSmtp().getServerSetup());
        Account account = account();
        long messageId = inboxMessage(account);

        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account),
                NotificationUtils.loadMessage(context, messageId), EmailComposeActivity.FORWARD, "boss@example.com",
                null, null, null, null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        assertTrue(compose.send());

        MimeMessage got = received("boss@example.com", "Fwd: Quarterly report");
        Multipart parts = (Multipart) got.getContent();
        String text = null;
        String attached = null;
        for (int i = 0; i < parts.getCount(); i++) {
            BodyPart part = parts.getBodyPart(i);
            if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) {
                assertEquals("report.pdf", part.getFileName());
                attached = new String(part.getInputStream().readAllBytes());
            } else {
                // the plain-text alternative, read by mail programs that show no html
                BodyPart plain = ((Multipart) part.getContent()).getBodyPart(0);
                assertTrue(plain.isMimeType("text/plain"));
                text = String.valueOf(plain.getContent());
            }
        }
        assertTrue(text, text.contains("friend@example.com") && text.contains("The numbers are attached"));
        assertEquals("%PDF-1.4 numbers", attached);
    }

    /**
     * A mail styled in the rich editor as its user does, every tap a finger's, with To and Cc filled: the body takes
     * its tap above the tool row; a word made bold, another given a size and a colour, two lines made a list go
     * out as such in the html part.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boldWordAndListGoOutInHtml() throws Exception {
        Account account = account();
        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account), null, EmailComposeActivity.COMPOSE,
                "friend@example.com", null, null, null, null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        WindowTap.tap(shown(compose, R.id.cc));
        type(compose, "pal@example.com, sam@example.com, ");
        WindowTap.tap(compose.findViewById(R.id.subject));
        type(compose, "Camping list");
        WindowTap.tap(compose.findViewById(R.id.body));
        assertTrue(compose.mBodyView.isFocused());
        type(compose, "Pack the tent\nMaps\nSnacks");
        compose.mBodyView.setSelection(9, 13);
        WindowTap.tap(compose.findViewById(R.id.tools_font_style_btn));
        WindowTap.tap(shown(compose, R.id.btn_bold));
        compose.mBodyView.setSelection(0, 4);
        WindowTap.tap(compose.findViewById(R.id.font_size_content).findViewById(20));
        WindowTap.tap(compose.findViewById(R.id.font_color_line_view).findViewById(3));
        compose.mBodyView.setSelection(14, 25);
        WindowTap.tap(compose.findViewById(R.id.tools_passage_btn));
        WindowTap.tap(shown(compose, R.id.paragraph_item_bullets_layout));
        WindowTap.tap(compose.findViewById(R.id.tv_send));

        MimeMessage got = received("friend@example.com", "Camping list");
        assertEquals("pal@example.com", got.getRecipients(jakarta.mail.Message.RecipientType.CC)[0].toString());
        Multipart alternative = (Multipart) ((Multipart) got.getContent()).getBodyPart(0).getContent();
        BodyPart htmlPart = alternative.getBodyPart(1);
        assertTrue(htmlPart.isMimeType("text/html"));
        String html = String.valueOf(htmlPart.getContent());
        assertTrue(html, html.contains("<b>tent</b>"));
        assertTrue(html, html.contains("<font color='#E83424' style='font-size:20px;'>Pack</font>"));
        // the editor marks a list item's start with a zero-width space
        assertTrue(html, html.matches("(?s).*<ul[^>]*>\\s*<li[^>]*>[^<]*Maps<br></li>\\s*<li[^>]*>Snacks<br></li>\\s*</ul>.*"));
    }

    /**
     * Bullets tapped, as its user does, with a pick from a plain line into a list's first item takes the marks off
     * the picked lines only: the list's later items go out as a list.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bulletsOverAPlainLineAndAListKeepTheLaterItems() throws Exception {
        Account account = account();
        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account), null, EmailComposeActivity.COMPOSE,
                "friend@example.com", null, null, "Packing", null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        WindowTap.tap(shown(compose, R.id.body));
        type(compose, "Alpha bravo\nMaps\nSnacks\nTent");
        compose.mBodyView.setSelection(12, compose.mBodyView.length());
        WindowTap.tap(compose.findViewById(R.id.tools_passage_btn));
        WindowTap.tap(shown(compose, R.id.paragraph_item_bullets_layout));
        compose.mBodyView.setSelection(0, 14);
        WindowTap.tap(compose.findViewById(R.id.paragraph_item_bullets_layout));
        WindowTap.tap(compose.findViewById(R.id.tv_send));

        MimeMessage got = received("friend@example.com", "Packing");
        String html = String.valueOf(((Multipart) ((Multipart) got.getContent()).getBodyPart(0).getContent()).getBodyPart(1).getContent());
        assertTrue(html, html.matches("(?s).*<ul[^>]*>\\s*<li[^>]*>Snacks<br></li>\\s*<li[^>]*>Tent<br></li>\\s*</ul>.*"));
    }

    /**
     * Text dragged from another app and let go between two words of the body lands there, not at the caret; a file
     * let go elsewhere on the screen becomes an attachment; both go out with the mail.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void droppedTextAndFileGoOut() throws Exception {
        dropAndSend();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void droppedTextAndFileGoOutOnAPhone() throws Exception {
        dropAndSend();
    }

    private void dropAndSend() throws Exception {
        Account account = account();
        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account), null, EmailComposeActivity.COMPOSE,
                "friend@example.com", null, null, "Trip plan", null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        WindowTap.tap(shown(compose, R.id.body));
        type(compose, "Alpha bravo");
        EditText body = compose.mBodyView;
        pressText(body, 1, false);
        // let go at the start of "bravo", the caret left after the "A"
        Layout layout = body.getLayout();
        int[] at = new int[2];
        body.getLocationInWindow(at);
        drop(compose, at[0] + body.getTotalPaddingLeft() - body.getScrollX() + layout.getPrimaryHorizontal(6) + 1,
                at[1] + body.getTotalPaddingTop() - body.getScrollY() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f,
                ClipData.newPlainText("note", "Meet at the north gate "));
        assertEquals("Alpha Meet at the north gate bravo", body.getText().toString());
        // FileProvider keeps each authority's roots for the process, made from the first test's data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File route = new File(context.getCacheDir(), "route.txt");
        Files.write(route.toPath(), "north then east".getBytes());
        Rect box = new Rect();
        compose.findViewById(R.id.compress_image_box_text).getGlobalVisibleRect(box);
        drop(compose, box.exactCenterX(), box.exactCenterY(), ClipData.newUri(context.getContentResolver(),
                "route", FileProvider.getUriForFile(context, "com.vivo.email.fileprovider", route)));
        WindowTap.tap(compose.findViewById(R.id.tv_send));

        MimeMessage got = received("friend@example.com", "Trip plan");
        assertTrue(GreenMailUtil.getBody(got), GreenMailUtil.getBody(got).contains("Alpha Meet at the north gate bravo"));
        Multipart parts = (Multipart) got.getContent();
        String attached = null;
        for (int i = 0; i < parts.getCount(); i++) {
            if ("route.txt".equals(parts.getBodyPart(i).getFileName())) {
                attached = new String(parts.getBodyPart(i).getInputStream().readAllBytes());
            }
        }
        assertEquals("north then east", attached);
    }

    /** A drag from another app let go at the window's point: the system's drag events, dispatched through the window. */
    private static void drop(Activity activity, float x, float y, ClipData clip) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP,
                DragEvent.ACTION_DRAG_ENDED}) {
            decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                    .setX(x).setY(y).setClipDescription(clip.getDescription())
                    .setClipData(action == DragEvent.ACTION_DROP ? clip : null).setResult(action == DragEvent.ACTION_DRAG_ENDED)
                    .build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The rich tools show the style where the finger put the caret or picked a word: Bold on one word and then on
     * another plain word (which shows Bold not picked) sends both bold; with the caret in a bulleted line Bullets
     * shows picked and Numbers not, on the plain line above neither.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolsFollowTheSelection() throws Exception {
        boldTwiceWithTheToolsFollowing();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void toolsFollowTheSelectionAtPhoneSize() throws Exception {
        boldTwiceWithTheToolsFollowing();
    }

    private void boldTwiceWithTheToolsFollowing() throws Exception {
        Account account = account();
        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account), null, EmailComposeActivity.COMPOSE,
                "friend@example.com", null, null, null, null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        WindowTap.tap(shown(compose, R.id.subject));
        type(compose, "Two bold words");
        WindowTap.tap(compose.findViewById(R.id.body));
        type(compose, "Alpha bravo\nMaps");
        pressText(compose.mBodyView, 8, true);
        assertEquals("bravo", selected(compose.mBodyView));
        WindowTap.tap(compose.findViewById(R.id.tools_font_style_btn));
        WindowTap.tap(shown(compose, R.id.btn_bold));
        assertTrue(compose.findViewById(R.id.btn_bold).isSelected());
        // a tap lets the picked word go, then the finger holds on the other
        pressText(compose.mBodyView, 2, false);
        pressText(compose.mBodyView, 2, true);
        assertEquals("Alpha", selected(compose.mBodyView));
        assertFalse(compose.findViewById(R.id.btn_bold).isSelected());
        WindowTap.tap(compose.findViewById(R.id.btn_bold));
        pressText(compose.mBodyView, 14, false);
        WindowTap.tap(compose.findViewById(R.id.tools_passage_btn));
        WindowTap.tap(shown(compose, R.id.paragraph_item_bullets_layout));
        pressText(compose.mBodyView, 3, false);
        assertFalse(compose.findViewById(R.id.paragraph_item_bullets_layout).isSelected());
        pressText(compose.mBodyView, compose.mBodyView.length() - 1, false);
        assertTrue(compose.findViewById(R.id.paragraph_item_bullets_layout).isSelected());
        assertFalse(compose.findViewById(R.id.paragraph_item_number_layout).isSelected());
        WindowTap.tap(compose.findViewById(R.id.tv_send));

        MimeMessage got = received("friend@example.com", "Two bold words");
        String html = String.valueOf(((Multipart) ((Multipart) got.getContent()).getBodyPart(0).getContent()).getBodyPart(1).getContent());
        assertTrue(html, html.contains("<b>Alpha</b> <b>bravo</b>"));
        assertTrue(html, html.matches("(?s).*<ul[^>]*>\\s*<li[^>]*>[^<]*Maps<br></li>\\s*</ul>.*"));
    }

    /** Back with the tool row's font panel open lets go of the panel; compose stays open with its body. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backClosesTheToolPanelFirst() throws Exception {
        backWithTheFontPanelOpen();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void backClosesTheToolPanelFirstAtPhoneSize() throws Exception {
        backWithTheFontPanelOpen();
    }

    private void backWithTheFontPanelOpen() throws Exception {
        Account account = account();
        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account), null, EmailComposeActivity.COMPOSE,
                "friend@example.com", null, null, null, null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        WindowTap.tap(shown(compose, R.id.body));
        type(compose, "Bring maps");
        WindowTap.tap(compose.findViewById(R.id.tools_font_style_btn));
        shown(compose, R.id.btn_bold);
        assertTrue(compose.findViewById(R.id.tools_font_style_btn).isSelected());
        View window = compose.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(compose.findViewById(R.id.tools_font_style_btn).isSelected());
        assertFalse(compose.isFinishing());
        assertEquals("Bring maps", compose.mBodyView.getText().toString());
    }

    /**
     * Typing on at the end of a body taller than the window keeps the caret in sight, between the fields above and
     * the tool row below, through the body's scroll view (no failing scroll falls back to the platform's).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void caretStaysInSightWhileTyping() throws Exception {
        typeALongBody();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void caretStaysInSightWhileTypingAtPhoneSize() throws Exception {
        typeALongBody();
    }

    private void typeALongBody() throws Exception {
        Account account = account();
        Intent intent = EmailComposeActivity.getLaunchIntent(context, uiAccount(account), null, EmailComposeActivity.COMPOSE,
                "friend@example.com", null, null, null, null, 1);
        EmailComposeActivity compose = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        WindowTap.tap(shown(compose, R.id.body));
        ShadowLog.clear();
        for (int i = 1; i <= 60; i++) {
            type(compose, "line " + i + "\n");
        }
        for (char c : "the end".toCharArray()) {
            type(compose, String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        EditText body = compose.mBodyView;
        View scroller = compose.findViewById(R.id.compose);
        assertTrue(body.getHeight() > scroller.getHeight());
        int[] at = new int[2];
        body.getLocationInWindow(at);
        Layout layout = body.getLayout();
        int line = layout.getLineForOffset(body.getSelectionEnd());
        int caretTop = at[1] + body.getTotalPaddingTop() + layout.getLineTop(line);
        int caretBottom = at[1] + body.getTotalPaddingTop() + layout.getLineBottom(line);
        scroller.getLocationInWindow(at);
        int[] tools = new int[2];
        compose.findViewById(R.id.rich_edit_sheet).getLocationInWindow(tools);
        assertTrue(caretTop + " " + caretBottom + " " + at[1] + " " + tools[1], caretTop >= at[1] && caretBottom <= tools[1]);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EmailRichEditor")) {
            assertFalse(item.msg, item.msg.startsWith("bringPointIntoView: "));
        }
    }

    /** A finger on the body's text at the offset, through the window: a tap puts the caret there, a held one picks the word. */
    private static void pressText(EditText body, int offset, boolean held) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Layout layout = body.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        body.getLocationInWindow(at);
        float x = at[0] + body.getTotalPaddingLeft() - body.getScrollX() + layout.getPrimaryHorizontal(offset) + 1;
        float y = at[1] + body.getTotalPaddingTop() - body.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        View root = body.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (held) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, Math.max(down + 50, SystemClock.uptimeMillis()), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String selected(EditText body) {
        return body.getText().subSequence(body.getSelectionStart(), body.getSelectionEnd()).toString();
    }

    private static int sentCount(Application context, Mailbox sent) {
        try (android.database.Cursor m = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "mailboxKey=?", new String[]{String.valueOf(sent.getId())}, null)) {
            return m.getCount();
        }
    }
}
