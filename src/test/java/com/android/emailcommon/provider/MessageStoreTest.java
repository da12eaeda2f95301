/*
 * Saves an inbox, then a message with plain and HTML text and one attachment, and reads back the
 * message, its body and its attachment by the message id. It also checks the inbox's unread count,
 * then deletes the message and confirms that the body and attachment went with it.
 */
package com.android.emailcommon.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;


import com.android.emailcommon.provider.EmailContent.Attachment;
import com.android.emailcommon.provider.EmailContent.Body;
import com.android.emailcommon.provider.EmailContent.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A message with its body and an attachment goes into EmailProvider and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MessageStoreTest {

    @Test
    public void messageWithBodyAndAttachmentIsStoredAndReadBack() {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        // The inbox belongs to account key 1, and no account row is needed for these checks.
        Mailbox inbox = Mailbox.forAccountAndType(context, 1, Mailbox.TYPE_INBOX);
        inbox.save(context);

        Message message = new Message();
        message.mAccountKey = 1;
        message.mMailboxKey = inbox.getId();
        message.mDisplayMailboxKey = inbox.getId();
        message.mSubject = "Hello";
        message.mFrom = "a@example.com";
        message.mTimeStamp = 1000;
        // The message is marked as fully loaded, as if its whole content had already been fetched.
        message.mFlagLoaded = Message.FLAG_LOADED_COMPLETE;
        message.mText = "plain body";
        message.mHtml = "<p>html body</p>";
        Attachment att = new Attachment();
        att.mFileName = "a.txt";
        att.mMimeType = "text/plain";
        att.mSize = 3;
        // The attachment is saved by the same message.save call, attached to the new message's id.
        message.mAttachments = new ArrayList<>();
        message.mAttachments.add(att);
        message.save(context);

        Message back = Message.restoreMessageWithId(context, message.getId());
        assertEquals("Hello", back.subject);
        assertEquals(inbox.getId(), back.mDisplayMailboxKey);
        // The body is stored apart from the message row and is found again only through the
        // message id.
        Body body = Body.restoreBodyWithMessageId(context, message.getId());
        assertEquals("plain body", body.mTextContent);
        assertEquals("<p>html body</p>", body.htmlContent);
        Attachment[] atts = Attachment.restoreAttachmentsWithMessageId(context, message.getId());
        assertEquals(1, atts.length);
        assertEquals("a.txt", atts[0].fileName);
        // the unread trigger of the schema counted the message in its mailbox
        assertEquals(1, Mailbox.restoreMailboxWithId(context, inbox.getId()).mUnreadCount);

        // Deleting the message must remove its dependent rows: the body comes back null and the
        // attachment list comes back empty.
        EmailContent.delete(context, Message.CONTENT_URI, message.getId());
        assertNull(Body.restoreBodyWithMessageId(context, message.getId()));
        assertEquals(0, Attachment.restoreAttachmentsWithMessageId(context, message.getId()).length);
    }
}
