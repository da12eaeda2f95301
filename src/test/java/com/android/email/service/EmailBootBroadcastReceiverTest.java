package com.android.email.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.email.mail.providers.Conversation;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.ProviderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** After a boot, a message that was going out when the phone went off is marked failed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmailBootBroadcastReceiverTest {
    @Test
    public void bootMarksInterruptedSendFailed() throws InterruptedException {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Message message = new Message();
        message.mAccountKey = 1;
        message.mMailboxKey = 1;
        message.mDisplayMailboxKey = 1;
        message.mFlags = Conversation.FLAG_SENDING;
        message.save(context);

        // handed to the receiver directly: a broadcast would also reach the widget's boot receiver,
        // which ends a process that has no widget placed
        new EmailBootBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // the broadcast processor works on a thread of its own
        int flags = message.mFlags;
        for (int i = 0; i < 100 && flags == Conversation.FLAG_SENDING; i++) {
            Thread.sleep(50);
            flags = Message.restoreMessageWithId(context, message.getId()).mFlags;
        }
        assertEquals(Conversation.FLAG_SEND_FAILED, flags);
    }
}
