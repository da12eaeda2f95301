package com.vivo.email.originWidget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.provider.WidgetConfig;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A widget set to an inbox lists that inbox's messages, newest first, through the widget's list service. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class EmailOriginWidgetServiceTest {

    @Test
    public void widgetListsTheMessagesOfItsFolder() {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 1, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 1, 0);
        account.save(context);
        Mailbox inbox = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX);
        inbox.save(context);
        String[] subjects = {"Lunch on Friday", "Quarterly report"};
        for (int i = 0; i < subjects.length; i++) {
            Message message = new Message();
            message.mAccountKey = account.getId();
            message.mMailboxKey = inbox.getId();
            message.mDisplayMailboxKey = inbox.getId();
            message.mSubject = subjects[i];
            message.mFrom = "friend@example.com";
            message.mTo = account.mEmailAddress;
            message.mTimeStamp = 1000L * (i + 1);
            message.mFlagLoaded = Message.FLAG_LOADED_COMPLETE;
            message.save(context);
        }
        // the widget's folder choice, as the folder picker leaves it
        WidgetConfig config = new WidgetConfig();
        config.id = 7;
        config.setState(1);
        config.setShowAccountId(account.getId());
        config.setShowMailboxId(inbox.getId());
        config.setMailboxType(Mailbox.TYPE_INBOX);
        config.save(context);

        // the list adapter intent the widget's views are given (WidgetRebuildTask)
        Intent intent = new Intent(context, EmailOriginWidgetService.class)
                .putExtra("appWidgetId", 7).setData(Uri.parse("7"));
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(EmailOriginWidgetService.class, intent)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(2, factory.getCount());
        RemoteViews row = factory.getViewAt(0);
        View view = row.apply(context, new FrameLayout(context));
        assertEquals("Quarterly report", ((TextView) view.findViewById(R.id.titleTv)).getText().toString());
    }
}
