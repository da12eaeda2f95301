package com.vivo.email.ui.main.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.data.bean.item.AppendAndEditItem;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.contact.v2.ContactActivity;
import com.vivo.library.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The add-contact screen's presenter stores a new contact under the current account; contacts added
 * on the screen show in the contact list, and their detail and edit screens open on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class AppendAndEditContactPresenterTest {

    private volatile String toast;
    private volatile boolean finished;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private AppendAndEditContactContract.AppendContactView view;

    @After
    public void tearDown() {
        EventBus.INSTANCE.removeStickyEvent(AccountChangedEvent.class);
        // no update of this test's contacts reaches the next test's screens
        AppDataFactory.getContactsDb().unregisterObservers();
    }

    @Test
    public void newContactIsStoredForTheCurrentAccount() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);
        EventBus.INSTANCE.postSticky(new AccountChangedEvent(AppDataFactory.getUiAccountDb().getDefaultAccount()));

        AppendAndEditContactPresenterImpl presenter = new AppendAndEditContactPresenterImpl(context);
        view = new AppendAndEditContactContract.AppendContactView() {
            public void showContacts(List<AppendAndEditItem> items) { }
            public void setSaveEnabled(boolean enabled) { }
            public void showToast(String message) { toast = message; }
            public void setResult(int resultCode, Intent data) { }
            public void finish() { finished = true; }
        };
        presenter.attachView(view);
        // the contact as the screen's adapter builds it from the typed rows, for a new contact
        Contact contact = new Contact();
        contact.setNameWithSortKey("Ann Lee");
        contact.addEmailAddress("ann@example.com");
        contact.source = 3;
        presenter.saveContact(contact);

        long end = System.currentTimeMillis() + 10_000;
        // the result comes back on the main looper, which the test thread idles
        while (!finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("toast: " + toast, finished);
        assertEquals(1, rows(context));
        try (Cursor c = context.getContentResolver().query(Contact.CONTENT_URI, Contact.CONTENT_PROJECTION, null, null, null)) {
            c.moveToFirst();
            Contact read = new Contact();
            read.restore(c);
            assertEquals("Ann Lee", read.getName());
            assertEquals(Collections.singletonList("ann@example.com"), read.getEmailAddresses());
            assertEquals(account.getId(), read.accountId);
            assertEquals("me@example.com", read.accountAddress);
        }
    }

    @Test
    public void addedContactsShowInTheListAndOpen() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        InboxWithMessages.store(app);
        // The contact observers are process-wide; they watch this test's app, as at a phone's start.
        AppDataFactory.getContactsDb().unregisterObservers();
        AppDataFactory.getContactsDb().registerObservers();
        // The launcher makes the account current; the drawer's contact row opens the list.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity list = Robolectric.buildActivity(ContactActivity.class, new Intent(app, ContactActivity.class)).setup().get();
        add(list, "Ann Lee", "ann@example.com");
        add(list, "Bob Ray", "bob@", "bob@example.com");

        View bob = waitFor(list, "Bob Ray");
        waitFor(list, "Ann Lee");
        tap(bob);
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(detail, "bob@example.com");
        tap(detail.findViewById(R.id.edit));
        Activity edit = Robolectric.buildActivity(AppendAndEditContactActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(edit, "Bob Ray");
        waitFor(edit, "bob@example.com");
        // the form's last field, swiped into sight and clear of the Delete bar below it, takes its tap
        View form = edit.findViewById(R.id.append_and_edit_list);
        form.scrollBy(0, form.getHeight() / 2);
        TextView remark = ((View) waitFor(edit, "Append contact remark").getParent()).findViewById(R.id.append_edit_value);
        WindowTap.tap(remark);
        assertTrue(remark.isFocused());
    }

    /** Types a contact on the add screen that the list's add button opens; each later address fixes the one before. */
    private static void add(Activity list, String name, String... addresses) throws Exception {
        tap(list.findViewById(R.id.add));
        Activity screen = Robolectric.buildActivity(AppendAndEditContactActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) ((View) waitFor(screen, "Append contact name").getParent()).findViewById(R.id.append_edit_value)).setText(name);
        for (String address : addresses) {
            if (address != addresses[0]) assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
            ((TextView) ((View) waitFor(screen, "Append contact email").getParent()).findViewById(R.id.append_edit_value)).setText(address);
            tap(waitFor(screen, "Done"));
        }
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
    }

    /** The first view showing the text, once the screen's loads have delivered it. */
    public static View waitFor(Activity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            Thread.sleep(50);
        }
        assertTrue(text, !found.isEmpty());
        return found.get(0);
    }

    /** A finger's tap at the centre of the view's shown part, dispatched through its window as on a phone. */
    public static void tap(View view) {
        Rect shown = new Rect();
        assertTrue("not shown: " + view, view.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(Context context) {
        try (Cursor c = context.getContentResolver().query(Contact.CONTENT_URI, Contact.CONTENT_PROJECTION, null, null, null)) {
            return c.getCount();
        }
    }
}
