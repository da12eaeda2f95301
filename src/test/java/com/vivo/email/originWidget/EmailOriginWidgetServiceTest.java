/*
 * Tests the home-screen widget end to end under Robolectric. The email provider is started first.
 * Accounts are either synced from a GreenMail IMAP server or written directly into the provider,
 * and the folder is chosen through WidgetFolderPickActivity or stored in WidgetConfig. The list
 * side is reached through listOf, which builds EmailOriginWidgetService's RemoteViewsFactory as a
 * launcher would. The header side is read from the views the provider pushed to
 * ShadowAppWidgetManager. Background work is awaited by bounded polling that idles the main looper
 * and sleeps, and ListReloads records list reload requests so tests can wait for them.
 */
package com.vivo.email.originWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.EmailContent.MessageColumns;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.provider.WidgetConfig;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.originWidget.activity.WidgetFolderPickActivity;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.MainActivity;

import jakarta.mail.internet.MimeMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A widget lists the messages of its folder, newest first, through the widget's list service. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmailOriginWidgetServiceTest {
    /**
     * Starts SMTP and IMAP servers on free ports for each test. Mail sent to me@localhost over
     * SMTP becomes readable over IMAP.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    /**
     * With one set-up account, the widget's folder picker lists its folders (a local one reads its
     * label and name apart) and stores the one picked; the widget lists that folder's mail on the
     * refresh after the pick and again after new mail arrives.
     */
    @Test
    public void folderPickedForTheWidgetIsListedAndKeepsRefreshing() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(context);
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        // Only this mail exists at the first sync, so the inbox holds exactly one message at the
        // first refresh.
        send("Lunch on Friday", "At noon?", 0);
        SyncedAccount.sync(account);
        Mailbox receipts = new Mailbox();
        receipts.mDisplayName = "Receipts";
        receipts.mServerId = "Receipts";
        receipts.mAccountKey = account.getId();
        // A local folder is only saved in the provider, so the picker must list it from the
        // database.
        receipts.mType = Mailbox.TYPE_LOCAL;
        receipts.save(context);
        WidgetConfig config = new WidgetConfig();
        config.id = 7;
        // A config with only an id means no folder is chosen yet when the widget's factory is
        // first built.
        config.save(context);
        // the placed widget's first refresh
        RemoteViewsService.RemoteViewsFactory widget = listOf(context, 7);

        Activity picker = Robolectric.buildActivity(WidgetFolderPickActivity.class,
                new Intent().putExtra(WidgetFolderPickActivity.EXTRA_WIDGET_ID, 7)).setup().get();
        View inbox = null;
        // At most 100 rounds of about 100 ms each. Real sleeps give background threads time, and
        // idleFor runs main-looper tasks, including ones posted up to 50 ms ahead.
        for (int i = 0; i < 100 && inbox == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            inbox = find(picker.getWindow().getDecorView(), "INBOX");
        }
        assertTrue(find(picker.getWindow().getDecorView(), "Sent") != null);
        assertTrue(find(picker.getWindow().getDecorView(), "Local folder: Receipts") != null);
        // Taps the row holding the label rather than the label itself.
        WindowTap.tap((View) inbox.getParent());
        WindowTap.tap(picker.findViewById(R.id.tv_done));
        long inboxId = Mailbox.findMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        // The pick is stored asynchronously after Done, so the stored config is polled until it
        // names the inbox.
        for (int i = 0; i < 100 && WidgetConfig.Companion.restoreWithId(context, 7).getShowMailboxId() != inboxId; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(inboxId, WidgetConfig.Companion.restoreWithId(context, 7).getShowMailboxId());

        // the refresh the pick asks the widget for, then the one after new mail
        widget.onDataSetChanged();
        assertEquals(1, widget.getCount());
        assertEquals("Lunch on Friday", title(context, widget, 0));
        // Minute 1 gives this mail a Date header one minute later, so it lists first.
        send("Quarterly report", "Attached.", 1);
        SyncedAccount.sync(account);
        widget.onDataSetChanged();
        assertEquals(2, widget.getCount());
        assertEquals("Quarterly report", title(context, widget, 0));
    }

    /**
     * A widget placed and set to INBOX: the app's sync of new mail asks the launcher to reload the
     * widget's list and pushes a header whose unread count is the list's unread rows; a mail then
     * read in the app lowers the count.
     */
    @Test
    @Config(shadows = ListReloads.class)
    public void syncedMailReachesThePlacedWidget() throws Exception {
        // Runs the shared flow under the default screen qualifiers.
        syncedAndReadMailReachTheWidget();
    }

    @Test
    @Config(shadows = ListReloads.class, qualifiers = "w411dp-h891dp-xxhdpi")
    public void syncedMailReachesThePlacedWidgetOnAPhone() throws Exception {
        // Runs the same flow under phone-sized qualifiers so the phone layout is covered too.
        syncedAndReadMailReachTheWidget();
    }

    private void syncedAndReadMailReachTheWidget() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(context);
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        AppWidgetManager launcher = AppWidgetManager.getInstance(context);
        // createWidget builds the provider with this layout and runs its update. The id it returns
        // is used for every later lookup rather than a fixed number.
        int widgetId = shadowOf(launcher).createWidget(EmailOriginWidgetProvider.class, R.layout.email_origin_widget_4_4_layout);
        Activity picker = Robolectric.buildActivity(WidgetFolderPickActivity.class,
                new Intent().putExtra(WidgetFolderPickActivity.EXTRA_WIDGET_ID, widgetId)).setup().get();
        // A one-element array lets the lambda hand the found view out, since a lambda may only
        // capture effectively final locals.
        View[] seen = new View[1];
        waitUntil(() -> (seen[0] = find(picker.getWindow().getDecorView(), "INBOX")) != null);
        WindowTap.tap((View) seen[0].getParent());
        WindowTap.tap(picker.findViewById(R.id.tv_done));
        long inboxId = Mailbox.findMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        waitUntil(() -> WidgetConfig.Companion.restoreWithId(context, widgetId).getShowMailboxId() == inboxId);
        // Waits for a count of 0 before any mail arrives, so the later "2" counts only the two new
        // mails.
        waitUntil(() -> "0".equals(header(launcher, widgetId, R.id.inbox_count_tv)));

        // Clears the reload record so the wait below only sees reloads caused by this sync.
        ListReloads.of.clear();
        send("Lunch on Friday", "At noon?", 0);
        send("Quarterly report", "Attached.", 1);
        SyncedAccount.sync(account);
        // Both are needed: the request to reload the list and the pushed header with the new
        // unread count.
        waitUntil(() -> ListReloads.of.contains(widgetId) && "2".equals(header(launcher, widgetId, R.id.inbox_count_tv)));
        // the launcher's part: the list from the widget's adapter intent, beside the header pushed
        RemoteViewsService.RemoteViewsFactory widget = listOf(context, widgetId);
        assertEquals(2, widget.getCount());
        assertEquals("Quarterly report", title(context, widget, 0));
        assertEquals("Lunch on Friday", title(context, widget, 1));
        assertEquals(2, unreadRows(context, widget));
        assertEquals(context.getString(R.string.mailbox_name_display_inbox), header(launcher, widgetId, R.id.folder_name_tv));

        // the newest mail read in the app
        ListReloads.of.clear();
        // Climbs from the subject text to the RecyclerView's direct child, the list row that takes
        // the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> (seen[0] = find(main.getWindow().getDecorView(), "Quarterly report")) != null);
        View row = seen[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        WindowTap.tap(row);
        // Robolectric does not start activities itself. The intent MainActivity fired is taken and
        // used to build the conversation screen, and opening it is what lowers the unread count.
        ActivityController<ConversationViewActivity> opened = Robolectric.buildActivity(ConversationViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitUntil(() -> ListReloads.of.contains(widgetId) && "1".equals(header(launcher, widgetId, R.id.inbox_count_tv)));
        // Refreshed by hand so the list's unread rows can be compared with the header's new count.
        widget.onDataSetChanged();
        assertEquals(1, unreadRows(context, widget));
        // Closes the conversation screen once the checks are done.
        opened.pause().stop().destroy();
    }

    /**
     * Mail to me, sent the given minutes after the first: the list orders by the Date header, which
     * counts whole seconds, so mail sent within one second would list in either order.
     */
    private void send(String subject, String text, int minute) throws Exception {
        // Arguments are recipient, sender, subject, body and the SMTP setup of the running server.
        MimeMessage mail = GreenMailUtil.createTextEmail("me@localhost", "friend@example.com", subject, text,
                greenMail.getSmtp().getServerSetup());
        // A fixed base keeps the order the same on every run. The L literal makes minute * 60_000L
        // a long multiplication.
        mail.setSentDate(new Date(1765843200000L + minute * 60_000L));
        GreenMailUtil.sendMimeMessage(mail);
    }

    /** The text of a view of the header the provider last pushed to the launcher. */
    private static String header(AppWidgetManager launcher, int widgetId, int id) {
        // Idling first lets any pending header push reach the launcher before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = shadowOf(launcher).getViewFor(widgetId).findViewById(id);
        // A hidden count view reads as "0", so callers treat a hidden count and a zero count
        // alike.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "0";
    }

    private static int unreadRows(Context context, RemoteViewsService.RemoteViewsFactory widget) {
        int unread = 0;
        for (int i = 0; i < widget.getCount(); i++) {
            // apply inflates the row's RemoteViews into a real view, with a throwaway FrameLayout
            // as parent.
            View row = widget.getViewAt(i).apply(context, new FrameLayout(context));
            // A visible read icon marks an unread row.
            if (row.findViewById(R.id.readIcon).getVisibility() == View.VISIBLE) unread++;
        }
        return unread;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of about 100 ms each. The final assert checks the condition once
        // more, so the test fails if it never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The launcher's record of the widgets whose list the app asked it to reload (Robolectric's own shadow drops the ask). */
    @Implements(AppWidgetManager.class)
    public static class ListReloads extends ShadowAppWidgetManager {
        /**
         * Static so the shadow and the test share the record. CopyOnWriteArrayList lets
         * notifications arrive from other threads while the test reads. Tests clear it before each
         * wait.
         */
        static final List<Integer> of = new CopyOnWriteArrayList<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            for (int id : appWidgetIds) {
                // Only reloads of the message list view are recorded; other view ids are ignored.
                if (viewId == R.id.content_list_view) of.add(id);
            }
        }

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
            // Forwards to the array form so both overloads record alike.
            notifyAppWidgetViewDataChanged(new int[]{appWidgetId}, viewId);
        }
    }

    private static String title(Context context, RemoteViewsService.RemoteViewsFactory widget, int position) {
        View row = widget.getViewAt(position).apply(context, new FrameLayout(context));
        return ((TextView) row.findViewById(R.id.titleTv)).getText().toString();
    }

    private static View find(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given one. A view that
        // only contains the text does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing matches, which callers treat as "not yet" while polling.
        return null;
    }

    @Test
    public void widgetListsTheMessagesOfItsFolder() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        // With timestamps 1000 and 2000, "Quarterly report" is the newest.
        Mailbox inbox = inboxWith(context, "Lunch on Friday", "Quarterly report");
        // the widget's folder choice, as the folder picker leaves it
        WidgetConfig config = new WidgetConfig();
        config.id = 7;
        config.setState(1);
        config.setShowAccountId(inbox.mAccountKey);
        config.setShowMailboxId(inbox.getId());
        config.setMailboxType(Mailbox.TYPE_INBOX);
        config.save(context);

        RemoteViewsService.RemoteViewsFactory factory = listOf(context, 7);
        assertEquals(2, factory.getCount());
        RemoteViews row = factory.getViewAt(0);
        View view = row.apply(context, new FrameLayout(context));
        // Position 0 holds the newest message.
        assertEquals("Quarterly report", ((TextView) view.findViewById(R.id.titleTv)).getText().toString());
        // a tap on the row opens the conversation in the widget's folder
        assertEquals(context.getString(R.string.mailbox_name_display_inbox), fillInIntent(row).getStringExtra("mailbox_name"));
    }

    /**
     * A widget placed with no folder picked lists the inbox its header names, not the other folders'
     * unread mail, and the header counts the unread mail it lists; on a phone too.
     */
    @Test
    public void newlyPlacedWidgetListsTheInboxItsHeaderNames() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        Mailbox inbox = inboxWith(context, "Lunch on Friday", "Quarterly report", "Invoice");
        // A second mail folder of the same account, used to hold unread mail that the inbox list
        // must leave out.
        Mailbox receipts = Mailbox.forAccountAndType(context, inbox.mAccountKey, Mailbox.TYPE_MAIL);
        receipts.mServerId = receipts.mDisplayName = "Receipts";
        receipts.save(context);
        ContentValues toReceipts = new ContentValues();
        toReceipts.put(MessageColumns.MAILBOX_KEY, receipts.getId());
        toReceipts.put(MessageColumns.DISPLAY_MAILBOX_KEY, receipts.getId());
        // Both mailbox keys are moved, so the Invoice row is no longer an inbox row by either key.
        context.getContentResolver().update(Message.CONTENT_URI, toReceipts, "subject=?", new String[]{"Invoice"});

        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(context));
        // No WidgetConfig is saved for this widget, so it starts with no folder picked.
        int widgetId = launcher.createWidget(EmailOriginWidgetProvider.class, R.layout.email_origin_widget_4_4_layout);
        String inboxName = context.getString(R.string.mailbox_name_display_inbox);
        TextView folder = launcher.getViewFor(widgetId).findViewById(R.id.folder_name_tv);
        // The header view is fetched again each round so a later push from the provider is seen.
        for (int i = 0; i < 100 && !inboxName.contentEquals(folder.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            folder = launcher.getViewFor(widgetId).findViewById(R.id.folder_name_tv);
        }
        assertEquals(inboxName, folder.getText().toString());

        RemoteViewsService.RemoteViewsFactory list = listOf(context, widgetId);
        // Two rows, not three: the moved Invoice is not listed.
        assertEquals(2, list.getCount());
        assertEquals("Quarterly report", title(context, list, 0));
        assertEquals("Lunch on Friday", title(context, list, 1));
        int unread = 0;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getViewAt(i).apply(context, new FrameLayout(context));
            if (row.findViewById(R.id.readIcon).getVisibility() == View.VISIBLE) unread++;
        }
        TextView count = launcher.getViewFor(widgetId).findViewById(R.id.inbox_count_tv);
        // The header is compared with the unread rows the list actually shows, not with a fixed
        // number.
        assertEquals(String.valueOf(unread), count.getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void newlyPlacedWidgetListsTheInboxItsHeaderNamesOnAPhone() throws Exception {
        newlyPlacedWidgetListsTheInboxItsHeaderNames();
    }

    /** An IMAP account whose inbox holds unread messages with these subjects, the last one newest. */
    private static Mailbox inboxWith(Context context, String... subjects) {
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 1, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 1, 0);
        account.save(context);
        // Saved so that its id exists to be given to the messages below.
        Mailbox inbox = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX);
        inbox.save(context);
        for (int i = 0; i < subjects.length; i++) {
            Message message = new Message();
            message.mAccountKey = account.getId();
            message.mMailboxKey = inbox.getId();
            message.mDisplayMailboxKey = inbox.getId();
            message.mSubject = subjects[i];
            message.mFrom = "friend@example.com";
            message.mTo = account.mEmailAddress;
            // Timestamps 1000, 2000 and so on, so the last subject is the newest.
            message.mTimeStamp = 1000L * (i + 1);
            message.mFlagLoaded = Message.FLAG_LOADED_COMPLETE;
            message.save(context);
        }
        return inbox;
    }

    /** The list of the widget, through the adapter intent its views are given (WidgetRebuildTask). */
    private static RemoteViewsService.RemoteViewsFactory listOf(Context context, int widgetId) {
        Intent intent = new Intent(context, EmailOriginWidgetService.class)
                .putExtra("appWidgetId", widgetId).setData(Uri.parse(String.valueOf(widgetId)));
        // create() runs the service's onCreate before the factory is requested.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(EmailOriginWidgetService.class, intent)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        // The same order a launcher uses, onCreate and then onDataSetChanged, so getCount is
        // filled when the caller uses it.
        factory.onDataSetChanged();
        return factory;
    }

    /** The intent a row hands to the widget's click template (its setOnClickFillInIntent). */
    private static Intent fillInIntent(RemoteViews row) throws ReflectiveOperationException {
        // The row's click fill-in intent is only reachable through RemoteViews' private action
        // list, so it is read by reflection.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                Field response = action.getClass().getDeclaredField("mResponse");
                response.setAccessible(true);
                Object remoteResponse = response.get(action);
                Field fillIn = remoteResponse.getClass().getDeclaredField("mFillIntent");
                fillIn.setAccessible(true);
                return (Intent) fillIn.get(remoteResponse);
            }
        }
        // Reached when no action on the row sets a click response.
        throw new AssertionError("the row has no click");
    }
}
