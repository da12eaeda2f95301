package com.vivo.email.ui.main.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.data.bean.item.AppendAndEditItem;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.library.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The add-contact screen's presenter stores a new contact under the current account. */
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

    private static int rows(Context context) {
        try (Cursor c = context.getContentResolver().query(Contact.CONTENT_URI, Contact.CONTENT_PROJECTION, null, null, null)) {
            return c.getCount();
        }
    }
}
