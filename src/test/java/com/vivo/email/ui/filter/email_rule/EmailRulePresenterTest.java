package com.vivo.email.ui.filter.email_rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailRule;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.google.gson.Gson;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.data.bean.item.EmailRuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

/** A rule saved by the rule edit screen's presenter is listed by the rule list screen's presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmailRulePresenterTest {

    private volatile List<EmailRuleBaseItem> shown;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private final EmailRuleContract.EmailRuleListView view = items -> shown = items;

    @Test
    public void savedRuleIsReadBack() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);

        Condition condition = new Condition();
        condition.setTitleContains("invoice");
        new EmailRuleEditPresenterImpl(context).saveNewRule(new EmailRule(), condition,
                new Operation().setMarkRead(true), account.getId());

        EmailRuleListPresenterImpl list = new EmailRuleListPresenterImpl(context);
        list.attachViewWithObserver(view);
        list.loadEmailRules();
        waitFor(() -> shown != null && shown.size() == 1);
        EmailRule rule = ((EmailRuleItem) shown.get(0)).getEmailRule();
        assertEquals(account.getId(), rule.getAccountId());
        assertTrue(((EmailRuleItem) shown.get(0)).getConditionWord().contains("invoice"));
        Gson gson = new Gson();
        assertEquals("invoice", Condition.fromJson(rule.getCondition(), gson).toItems().get(0).getValue());
        assertTrue(Operation.fromJson(rule.getOperation(), gson).isMarkRead());
        list.detachView();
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
