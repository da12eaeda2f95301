package com.vivo.email.ui.filter.email_rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.data.bean.item.AddMailBoxItem;
import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.SelectMailBoxItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.library.coroutinex.Publisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The folder picker of the rule screens lists the account's local folders after its add row. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SelectMailboxPresenterTest {

    private volatile List<BaseMailBoxItem> shown;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private EmailRuleContract.SelectMailboxView view;

    @Test
    public void localFolderIsListed() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);
        Publisher.requestResult(AppDataFactory.getMailboxDb().insertLocal("Receipts", account.getId()).toCompletable());

        SelectMailboxPresenterImpl presenter = new SelectMailboxPresenterImpl(context);
        view = new EmailRuleContract.SelectMailboxView() {
            public void onMailboxCreated(long mailboxId, String name) { }
            public void showMailboxes(List<BaseMailBoxItem> items) { shown = items; }
        };
        presenter.attachView(view);
        presenter.loadMailboxes(account.getId());
        long end = System.currentTimeMillis() + 10_000;
        while (shown == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(shown);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0) instanceof AddMailBoxItem);
        assertEquals("Receipts", ((SelectMailBoxItem) shown.get(1)).getName());
        presenter.detachView();
    }
}
