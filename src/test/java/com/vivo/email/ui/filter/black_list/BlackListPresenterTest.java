package com.vivo.email.ui.filter.black_list;

import static com.vivo.email.WindowTap.tap;
import static com.vivo.email.ui.filter.email_rule.EmailRulePresenterTest.folder;
import static com.vivo.email.ui.filter.email_rule.EmailRulePresenterTest.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.BlackList;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.data.bean.item.BaseBlackListItem;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.contact.EmailSuffixTextView;
import com.vivo.email.ui.settings.SettingActivity;
import com.vivo.library.eventbus.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The black-list screen's presenter adds an address for the current account and removes it again. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class BlackListPresenterTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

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

    /**
     * From the launcher, by taps through the window: the two senders of received mail are picked on
     * the add screen (the list's Add row lay under its title bar, which took the tap); the sync
     * then files the next mail of one of them under trash, as the filter's black list does, and
     * keeps other mail in the inbox; a display name with the blocked address does not let it through.
     */
    @Test
    public void sendersPickedOnTheAddScreenAreBlocked() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        com.android.emailcommon.provider.Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        send("bob@example.com", "Offer");
        send("carol@example.com", "Lunch");
        SyncedAccount.sync(account);

        // the launcher posts the account it shows and goes to the background; the settings list
        // opens the black list
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_black_list));
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        tap(list.findViewById(R.id.black_list_add));
        ListView choices = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof ListView);
        tap(choices.getChildAt(0)); // choose from the last received
        BlackListAddActivity add = Robolectric.buildActivity(BlackListAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        for (String sender : new String[]{"bob@example.com", "carol@example.com"}) {
            View row = shown(add, sender);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            tap(row);
            CompoundButton checked = row.findViewById(R.id.item_checkbox);
            waitFor(checked::isChecked);
        }
        tap(shown(add, app.getString(R.string.toolbar_button_done)));
        waitFor(() -> rows("bob@example.com") == 1 && rows("carol@example.com") == 1);

        // the blocked sender now writes with his name
        send("Bob Ray <bob@example.com>", "Second offer");
        send("dave@example.com", "Hello");
        SyncedAccount.sync(account);
        // as the folder lists show them: the blocked mail, unread, under trash, gone from the inbox
        Folder trash = folder(account, Folder::isTrash);
        assertEquals(List.of("Second offer"), listed(trash));
        assertEquals(1, trash.unreadCount);
        List<String> inbox = listed(folder(account, Folder::isInbox));
        assertTrue(inbox.contains("Hello"));
        assertFalse(inbox.contains("Second offer"));
    }

    private void send(String from, String subject) {
        GreenMailUtil.sendTextEmail("me@localhost", from, subject, "text", greenMail.getSmtp().getServerSetup());
    }

    /** The view showing the text (a sender's address is drawn by its own view), once loaded. */
    private static View shown(android.app.Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), v -> text.equals(
                v instanceof TextView ? ((TextView) v).getText().toString()
                        : v instanceof EmailSuffixTextView ? ((EmailSuffixTextView) v).getText() : null))) != null);
        return found[0];
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
