package com.vivo.email.ui.filter.black_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.BlackList;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.data.bean.item.BaseBlackListItem;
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
import java.util.function.BooleanSupplier;

/** The black-list screen's presenter adds an address for the current account and removes it again. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class BlackListPresenterTest {

    private volatile List<BaseBlackListItem> shown;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private BlackListContract.BlackListView view;

    @After
    public void tearDown() {
        EventBus.INSTANCE.removeStickyEvent(AccountChangedEvent.class);
    }

    @Test
    public void addressIsAddedAndRemovedThroughThePresenter() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);
        // the main screen posts the account it shows; the black list works on that account
        EventBus.INSTANCE.postSticky(new AccountChangedEvent(AppDataFactory.getUiAccountDb().getDefaultAccount()));

        BlackListPresenterImpl presenter = new BlackListPresenterImpl(context);
        view = new BlackListContract.BlackListView() {
            @Override
            public void showBlackList(List<BaseBlackListItem> items) {
                shown = items;
            }

            @Override
            public void toggleEditMode() {
            }

            @Override
            public void onFinishRequested() {
            }
        };
        presenter.attach(view);
        waitFor(() -> shown != null);
        assertTrue(shown.isEmpty());

        presenter.addBlackList("spam@example.com");
        waitFor(() -> rows("spam@example.com") == 1);
        try (Cursor c = context.getContentResolver().query(BlackList.blackListUri, BlackList.PROJECTION,
                "address=?", new String[]{"spam@example.com"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(account.getId(), c.getLong(2));
            assertEquals("me@example.com", c.getString(4));
        }
        // the screen's list follows the table: the entry plus the trailing spacer
        waitFor(() -> shown.size() == 2);

        presenter.removeBlackList(Collections.singletonList("spam@example.com"));
        waitFor(() -> rows("spam@example.com") == 0);
        waitFor(() -> shown.isEmpty());
        presenter.detachView();
    }

    /** The rule the add dialog checks before it hands an address to the presenter. */
    @Test
    public void onlyValidAddressesPassTheAddDialogRule() {
        assertTrue(Address.isAllValid("spam@example.com"));
        assertFalse(Address.isAllValid("spam"));
        assertFalse(Address.isAllValid("spam@"));
    }

    private static int rows(String address) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(BlackList.blackListUri,
                BlackList.PROJECTION, "address=?", new String[]{address}, null)) {
            return c.getCount();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
