/*
 * Saves a starred mailbox and checks that ConversationUtils accepts it as a supported conversation
 * source, and that loading it yields a list holding only that mailbox's own id.
 */
package com.android.emailcommon.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The mailboxes a conversation list reads, for a mailbox of a supported type. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ConversationUtilsTest {

    @Test
    public void supportedStarredMailboxLoadsItself() {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        // Account key 1 has no stored account; the mailbox row alone is enough for this check.
        Mailbox starred = Mailbox.forAccountAndType(context, 1, Mailbox.TYPE_STARRED);
        starred.save(context);
        assertTrue(ConversationUtils.isSupportedConversation(context, starred.getId(), true));

        ConversationUtils utils = new ConversationUtils(context, starred.getId());
        utils.load();
        // singletonList makes the comparison exact: no other mailbox ids may be loaded with it.
        assertEquals(Collections.singletonList(starred.getId()), utils.getMailboxIds());
    }
}
