/*
 * Sends stored messages through the account's outgoing server with the Jakarta Mail library. The
 * constructor resolves the sending HostAuth once; open builds a Session and connects a Transport
 * with that host's address, port and login. sendMessage reads the message, body and attachment
 * rows from the provider, assembles a MIME message and sends it over the Transport, calling open
 * first when none is held. close releases the Transport and clears it, so the next send
 * reconnects.
 */
package com.android.email.mail;

import android.content.Context;

import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.HostAuth;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

/** The outgoing (SMTP) server of an account. */
public class Sender {
    /**
     * Milliseconds, used for both the connect and the read timeout: 30_000 is 30 seconds.
     */
    private static final int TIMEOUT_MS = 30_000;

    private final Context mContext;
    private final Account mAccount;
    private final HostAuth mHostAuth;
    /**
     * Set by open and used by sendMessage to build each MimeMessage; close leaves it set.
     */
    private Session mSession;
    /**
     * Non-null only between a successful open and close; sendMessage tests it to decide whether to
     * connect.
     */
    private Transport mTransport;

    private Sender(Context context, Account account) {
        mContext = context;
        mAccount = account;
        mHostAuth = account.getOrCreateHostAuthSend(context);
    }

    public static Sender getInstance(Context context, Account account) throws MessagingException {
        return new Sender(context, account);
    }

    /** Connects and logs in to the server. */
    public void open() throws MessagingException {
        boolean ssl = (mHostAuth.flags & HostAuth.FLAG_SSL) != 0;
        // Every property key below is built from this name, e.g. mail.smtps.timeout when SSL is
        // set, so the keys match the transport that is asked for.
        String name = ssl ? "smtps" : "smtp";
        Properties props = new Properties();
        props.put("mail." + name + ".connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + name + ".timeout", String.valueOf(TIMEOUT_MS));
        // Gives "false" when no login is stored, so authentication is requested only for accounts
        // with a login.
        props.put("mail." + name + ".auth", String.valueOf(mHostAuth.login != null));
        if ((mHostAuth.flags & HostAuth.FLAG_TLS) != 0) {
            props.put("mail." + name + ".starttls.enable", "true");
        }
        // AuthenticationFailedException extends the library's MessagingException, so its catch
        // must come first to map it to AUTHENTICATION_FAILED; every other library failure becomes
        // IOERROR.
        try {
            mSession = Session.getInstance(props);
            Transport transport = mSession.getTransport(name);
            transport.connect(mHostAuth.address, mHostAuth.port, mHostAuth.login, mHostAuth.password);
            // Assigned only after connect succeeds, so a failed open leaves mTransport null and
            // the next send tries again.
            mTransport = transport;
        } catch (AuthenticationFailedException e) {
            throw new MessagingException(MessagingException.AUTHENTICATION_FAILED, e.getMessage(), e);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        }
    }

    public void close() {
        if (mTransport != null) {
            try {
                mTransport.close();
            } catch (jakarta.mail.MessagingException ignored) {
                // Closing a connection that already broke has nothing left to do.
            }
            // Cleared even when close threw, so a later sendMessage opens a new connection.
            mTransport = null;
        }
    }

    /**
     * Sends the stored message: its addresses, subject, body (html with a text part where both are
     * stored) and attachments, as the account's address. Opens the connection if it is not open.
     */
    public void sendMessage(long messageId) throws MessagingException {
        EmailContent.Message row = EmailContent.Message.restoreMessageWithId(mContext, messageId);
        // An id with no stored row fails before any connection is opened.
        if (row == null) {
            throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, "No message " + messageId);
        }
        if (mTransport == null) {
            open();
        }
        try {
            MimeMessage message = new MimeMessage(mSession);
            message.setFrom(new InternetAddress(mAccount.getEmailAddress(), mAccount.getSenderName(), "UTF-8"));
            setRecipients(message, jakarta.mail.Message.RecipientType.TO, row.mTo);
            setRecipients(message, jakarta.mail.Message.RecipientType.CC, row.mCc);
            setRecipients(message, jakarta.mail.Message.RecipientType.BCC, row.mBcc);
            message.setSubject(row.mSubject, "UTF-8");
            // A stored timestamp of zero or below counts as unset, and the current time is used.
            message.setSentDate(new Date(row.mTimeStamp > 0 ? row.mTimeStamp : System.currentTimeMillis()));
            EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(mContext, messageId);
            String text = body == null ? null : body.mTextContent;
            String html = body == null ? null : body.mHtmlContent;
            // The result is always multipart/mixed: first the content part, then one part per
            // attachment. With text "Hi" and html "<p>Hi</p>", content is a multipart/alternative
            // of plain then html; with html only, one html part; otherwise plain text, empty when
            // there is no body row or text.
            MimeMultipart mixed = new MimeMultipart("mixed");
            MimeBodyPart content = new MimeBodyPart();
            if (html != null && text != null) {
                MimeMultipart alternative = new MimeMultipart("alternative");
                MimeBodyPart plain = new MimeBodyPart();
                plain.setText(text, "UTF-8");
                MimeBodyPart rich = new MimeBodyPart();
                rich.setText(html, "UTF-8", "html");
                alternative.addBodyPart(plain);
                alternative.addBodyPart(rich);
                content.setContent(alternative);
            } else if (html != null) {
                content.setText(html, "UTF-8", "html");
            } else {
                content.setText(text == null ? "" : text, "UTF-8");
            }
            mixed.addBodyPart(content);
            for (EmailContent.Attachment att : EmailContent.Attachment.restoreAttachmentsWithMessageId(mContext, messageId)) {
                byte[] data = att.mContentBytes;
                // Stored bytes win; otherwise the content URI, else the cached file URI, is read
                // whole into memory.
                String uri = att.getContentUri() != null ? att.getContentUri() : att.getCachedFileUri();
                if (data == null && uri != null) {
                    // A URI that cannot be opened throws an IOException, which fails the whole
                    // send as IOERROR.
                    try (InputStream in = mContext.getContentResolver().openInputStream(android.net.Uri.parse(uri))) {
                        data = in == null ? null : in.readAllBytes();
                    }
                }
                // An attachment with no bytes and no URI, or whose stream opened as null, is
                // skipped and the send goes on.
                if (data == null) {
                    continue;
                }
                MimeBodyPart part = new MimeBodyPart();
                // A missing MIME type falls back to application/octet-stream.
                part.setDataHandler(new jakarta.activation.DataHandler(new ByteArrayDataSource(data,
                        att.mMimeType == null ? "application/octet-stream" : att.mMimeType)));
                part.setFileName(att.mFileName);
                if (att.mContentId != null) {
                    // Content IDs are kept without angle brackets, so they are added back for the
                    // header.
                    part.setContentID("<" + att.mContentId + ">");
                }
                mixed.addBodyPart(part);
            }
            message.setContent(mixed);
            // saveChanges writes a generated Message-ID among other headers, so the stored one is
            // set after it to take its place.
            message.saveChanges();
            if (row.mMessageId != null) {
                message.setHeader("Message-ID", row.mMessageId);
            }
            // getAllRecipients includes To, Cc and Bcc, so every listed address is sent to.
            mTransport.sendMessage(message, message.getAllRecipients());
        } catch (jakarta.mail.MessagingException | java.io.IOException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        }
    }

    private static void setRecipients(MimeMessage message, jakarta.mail.Message.RecipientType type, String list)
            throws jakarta.mail.MessagingException {
        if (list != null && !list.trim().isEmpty()) {
            message.setRecipients(type, InternetAddress.parse(list));
        }
    }
}
