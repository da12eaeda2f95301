package com.android.email.mail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.android.email.mail.store.Pop3Store;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import jakarta.mail.Address;
import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.InternetAddress;

import org.eclipse.angus.mail.imap.IMAPFolder;

/**
 * The incoming server of an account, spoken to by its protocol: IMAP and POP3 through the mail
 * library, Exchange ActiveSync by its HTTPS handshake. It checks the settings and copies a
 * mailbox's messages, with bodies and attachment records, into the provider.
 */
public class Store {
    private static final String TAG = "Store";
    private static final int TIMEOUT_MS = 30_000;

    protected final Context mContext;
    protected final Account mAccount;
    protected final HostAuth mHostAuth;
    protected final String mProtocol;

    protected Store(Context context, Account account, String protocol) {
        mContext = context;
        mAccount = account;
        mHostAuth = account.getOrCreateHostAuthRecv(context);
        mProtocol = protocol;
    }

    public static Store getInstance(Account account, Context context) throws MessagingException {
        String protocol = account.getProtocol(context);
        if ("pop3".equals(protocol)) {
            return new Pop3Store(context, account);
        }
        if ("imap".equals(protocol) || "eas".equals(protocol)) {
            return new Store(context, account, protocol);
        }
        throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, "Unknown protocol " + protocol);
    }

    private boolean ssl() {
        return (mHostAuth.flags & HostAuth.FLAG_SSL) != 0;
    }

    /** Connects to the server with the account's login. */
    protected jakarta.mail.Store connect() throws MessagingException {
        String name = mProtocol + (ssl() ? "s" : "");
        Properties props = new Properties();
        props.put("mail." + name + ".connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + name + ".timeout", String.valueOf(TIMEOUT_MS));
        if ((mHostAuth.flags & HostAuth.FLAG_TLS) != 0) {
            props.put("mail." + name + ".starttls.enable", "true");
        }
        try {
            jakarta.mail.Store store = Session.getInstance(props).getStore(name);
            store.connect(mHostAuth.address, mHostAuth.port, mHostAuth.login, mHostAuth.password);
            return store;
        } catch (AuthenticationFailedException e) {
            throw new MessagingException(MessagingException.AUTHENTICATION_FAILED, e.getMessage(), e);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        }
    }

    /** Connects once and reports how it went, in the keys account setup reads. */
    public Bundle checkSettings() throws MessagingException {
        Bundle bundle = new Bundle();
        try {
            if ("eas".equals(mProtocol)) {
                probeActiveSync();
                bundle.putString("validate_protocol_version", mAccount.protocolVersion);
            } else {
                connect().close();
            }
            bundle.putInt("validate_result_code", MessagingException.NO_ERROR);
        } catch (MessagingException e) {
            bundle.putInt("validate_result_code", e.getExceptionType());
            bundle.putString("validate_error_message", e.getMessage());
        } catch (jakarta.mail.MessagingException e) {
            bundle.putInt("validate_result_code", MessagingException.IOERROR);
            bundle.putString("validate_error_message", e.getMessage());
        }
        return bundle;
    }

    /**
     * The ActiveSync handshake: OPTIONS on the server's sync endpoint, signed with the account's
     * login (Basic), answered with its protocol versions.
     */
    private void probeActiveSync() throws MessagingException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ssl() ? "https" : "http", mHostAuth.address, mHostAuth.port, "/Microsoft-Server-ActiveSync");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("OPTIONS");
            String login = mHostAuth.login + ":" + mHostAuth.password;
            conn.setRequestProperty("Authorization", "Basic " + android.util.Base64.encodeToString(
                    login.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP));
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new MessagingException(MessagingException.AUTHENTICATION_FAILED, "HTTP " + code);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new MessagingException(MessagingException.SERVER_ERROR, "HTTP " + code);
            }
            // The server lists every version it speaks ("2.5,12.0,12.1,14.0,14.1"); the account
            // keeps one, the highest, as setup reads it as one number for the account's flags.
            String offered = conn.getHeaderField("MS-ASProtocolVersions");
            mAccount.protocolVersion = offered == null ? null : Arrays.stream(offered.split(","))
                    .map(String::trim).filter(v -> v.matches("\\d+\\.\\d+"))
                    .max(Comparator.comparingDouble(Double::parseDouble)).orElse(null);
        } catch (IOException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Makes the account's mailboxes from the server's folder list (a POP3 server lists only its
     * INBOX), each typed by its special use or its usual name, and then the local ones the app
     * writes to (drafts, outbox, sent, trash) where the server has none, and the drawer's "Other"
     * row where the account has none. Folders already stored are kept.
     */
    public void updateFolderList() throws MessagingException {
        Set<String> stored = new HashSet<>();
        Set<Integer> types = new HashSet<>();
        try (Cursor c = mContext.getContentResolver().query(Mailbox.CONTENT_URI,
                new String[]{Mailbox.SERVER_ID, Mailbox.TYPE}, Mailbox.ACCOUNT_KEY + "=?",
                new String[]{String.valueOf(mAccount.mId)}, null)) {
            while (c != null && c.moveToNext()) {
                stored.add(c.getString(0));
                types.add(c.getInt(1));
            }
        }
        jakarta.mail.Store store = connect();
        try {
            for (Folder folder : store.getDefaultFolder().list("*")) {
                String name = folder.getFullName();
                if (stored.contains(name) || (folder.getType() & Folder.HOLDS_MESSAGES) == 0) {
                    continue;
                }
                int type = "INBOX".equalsIgnoreCase(name) ? Mailbox.TYPE_INBOX : typeOf(folder);
                if (types.contains(type)) {
                    type = Mailbox.TYPE_MAIL;
                }
                Mailbox box = Mailbox.forAccountAndType(mContext, mAccount.mId, type);
                box.mServerId = name;
                box.mDisplayName = folder.getName();
                box.mDelimiter = folder.getSeparator();
                // The drawer lists by sortKey: system folders, then its "Other" row, then the plain
                // folders that row folds away.
                box.mSortKey = type == Mailbox.TYPE_MAIL ? 2 : 0;
                box.save(mContext);
                stored.add(name);
                types.add(type);
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        } finally {
            try {
                store.close();
            } catch (jakarta.mail.MessagingException e) {
                EmailLog.w(TAG, "close failed: " + e.getMessage());
            }
        }
        for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_DRAFTS, Mailbox.TYPE_OUTBOX,
                Mailbox.TYPE_SENT, Mailbox.TYPE_TRASH}) {
            if (!types.contains(type)) {
                Mailbox.forAccountAndType(mContext, mAccount.mId, type).save(mContext);
            }
        }
        // The drawer's "Other" row, a local row never sent to the server: a tap on it shows the
        // folders after it. Its parent key (below 0: top level) tells the accounts' rows apart, as the
        // drawer keeps one Other row per parent (MailboxDatabase.checkAndRemoveDuplicateOtherFoldersAsync).
        if (!types.contains(Mailbox.TYPE_OTHER)) {
            Mailbox other = Mailbox.forAccountAndType(mContext, mAccount.mId, Mailbox.TYPE_OTHER);
            other.mDisplayName = mContext.getString(R.string.mailbox_name_display_other);
            other.mParentKey = -mAccount.mId;
            other.mSortKey = 1;
            other.save(mContext);
        }
    }

    /** A folder's mailbox type: from its IMAP special-use attribute, else its usual name, else plain mail. */
    private int typeOf(Folder folder) throws jakarta.mail.MessagingException {
        String[] attributes = folder instanceof IMAPFolder ? ((IMAPFolder) folder).getAttributes() : new String[0];
        for (int type : new int[]{Mailbox.TYPE_DRAFTS, Mailbox.TYPE_SENT, Mailbox.TYPE_TRASH, Mailbox.TYPE_JUNK}) {
            String usual = Mailbox.getServerIdForType(mContext, type);
            for (String attribute : attributes) {
                if (attribute.equalsIgnoreCase("\\" + usual)) {
                    return type;
                }
            }
            if (usual.equalsIgnoreCase(folder.getName())) {
                return type;
            }
        }
        return Mailbox.TYPE_MAIL;
    }

    /**
     * The server ids of the mailbox's messages already stored, also those the rule and black
     * list filter filed under another mailbox (their main mailbox is the one they came from).
     */
    private Set<String> storedServerIds(Mailbox mailbox) {
        Set<String> ids = new HashSet<>();
        ContentResolver resolver = mContext.getContentResolver();
        try (Cursor c = resolver.query(EmailContent.Message.CONTENT_URI,
                new String[]{EmailContent.SyncColumns.SERVER_ID},
                EmailContent.MessageColumns.MAIN_MAILBOX_KEY + "=?",
                new String[]{String.valueOf(mailbox.mId)}, null)) {
            while (c != null && c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    /** The server's id of a message: its UID where the folder gives one, else its number. */
    protected String uidOf(Folder folder, jakarta.mail.Message message) throws jakarta.mail.MessagingException {
        if (folder instanceof UIDFolder) {
            return String.valueOf(((UIDFolder) folder).getUID(message));
        }
        return String.valueOf(message.getMessageNumber());
    }

    /**
     * Copies up to [count] messages of the mailbox not stored yet, newest first; with [older], the
     * ones before the oldest already stored. Returns how many were stored.
     */
    public int synchronizeMailbox(Mailbox mailbox, int count, boolean older) throws MessagingException {
        jakarta.mail.Store store = connect();
        Folder folder = null;
        try {
            String name = mailbox.mServerId == null || mailbox.mType == Mailbox.TYPE_INBOX ? "INBOX" : mailbox.mServerId;
            folder = store.getFolder(name);
            folder.open(Folder.READ_ONLY);
            Set<String> stored = storedServerIds(mailbox);
            int saved = 0;
            int total = folder.getMessageCount();
            int skip = older ? stored.size() : 0;
            for (int n = total; n >= 1 && saved < count; n--) {
                jakarta.mail.Message message = folder.getMessage(n);
                // Older mail lies past as many of the newest as are stored already.
                if (skip-- > 0 && older) {
                    continue;
                }
                String uid = uidOf(folder, message);
                if (stored.contains(uid)) {
                    continue;
                }
                saveMessage(mailbox, uid, message);
                saved++;
            }
            EmailLog.i(TAG, "synchronizeMailbox %s: %d of %d stored", mailbox.mServerId, saved, total);
            if (saved > 0 && !older && mailbox.mType == Mailbox.TYPE_INBOX) {
                // New mail in the inbox is told to the notification receiver (EmailBroadcastReceiver), which posts it.
                mContext.sendBroadcast(new Intent("com.android.mail.action.update_notification")
                        .setPackage(mContext.getPackageName()).setType(mContext.getString(R.string.application_mime_type))
                        .putExtra("account", mAccount.mId).putExtra("folder", mailbox.mId));
            }
            return saved;
        } catch (jakarta.mail.MessagingException | IOException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        } finally {
            try {
                if (folder != null && folder.isOpen()) {
                    folder.close(false);
                }
                store.close();
            } catch (jakarta.mail.MessagingException e) {
                EmailLog.w(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    private static String addresses(Address[] list) {
        return list == null ? null : InternetAddress.toString(list);
    }

    /** Stores one server message: its row, its body, and a record of each attachment. */
    protected void saveMessage(Mailbox mailbox, String uid, jakarta.mail.Message message)
            throws jakarta.mail.MessagingException, IOException {
        EmailContent.Message row = new EmailContent.Message();
        row.mServerId = uid;
        row.mMailboxKey = mailbox.mId;
        row.mMainMailboxKey = mailbox.mId;
        row.mAccountKey = mAccount.mId;
        row.mSubject = message.getSubject();
        row.mFrom = addresses(message.getFrom());
        row.mTo = addresses(message.getRecipients(jakarta.mail.Message.RecipientType.TO));
        row.mCc = addresses(message.getRecipients(jakarta.mail.Message.RecipientType.CC));
        row.mReplyTo = addresses(message.getReplyTo());
        Address[] from = message.getFrom();
        if (from != null && from.length > 0 && from[0] instanceof InternetAddress) {
            InternetAddress first = (InternetAddress) from[0];
            row.mDisplayName = first.getPersonal() != null ? first.getPersonal() : first.getAddress();
        }
        java.util.Date date = message.getSentDate() != null ? message.getSentDate() : message.getReceivedDate();
        row.mTimeStamp = date != null ? date.getTime() : System.currentTimeMillis();
        row.mServerTimeStamp = row.mTimeStamp;
        row.mFlagRead = message.isSet(Flags.Flag.SEEN);
        row.mFlagSeen = row.mFlagRead;
        row.mFlagFavorite = message.isSet(Flags.Flag.FLAGGED);
        String[] ids = message.getHeader("Message-ID");
        row.mMessageId = ids != null && ids.length > 0 ? ids[0] : null;

        EmailContent.Body body = new EmailContent.Body();
        java.util.List<Part> attachments = new java.util.ArrayList<>();
        collectParts(message, body, attachments);
        row.mFlagAttachment = !attachments.isEmpty();
        row.mFlagLoaded = EmailContent.Message.FLAG_LOADED_COMPLETE;
        String text = body.mTextContent != null ? body.mTextContent : body.mHtmlContent;
        if (text != null) {
            String plain = text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            row.mSnippet = plain.length() > 200 ? plain.substring(0, 200) : plain;
        }
        row.save(mContext);

        body.mMessageKey = row.mId;
        body.save(mContext);
        for (Part part : attachments) {
            EmailContent.Attachment att = new EmailContent.Attachment();
            att.mFileName = part.getFileName();
            // Types are matched against intent filters, which name them in lower case.
            att.mMimeType = part.getContentType() == null ? null : part.getContentType().split(";")[0].trim().toLowerCase(java.util.Locale.ROOT);
            att.mSize = Math.max(part.getSize(), 0);
            att.mMessageKey = row.mId;
            att.mAccountKey = mAccount.mId;
            att.mLocation = uid;
            // An inline image's page names it by its Content-ID, kept without the angle brackets (cid:x).
            String[] cid = part.getHeader("Content-ID");
            att.mContentId = cid == null ? null : cid[0].trim().replaceAll("^<|>$", "");
            att.save(mContext);
        }
    }

    /**
     * Writes the content of an attachment recorded by saveMessage to [file]: the [index]th
     * attachment part of the mailbox's server message [uid].
     */
    public void loadAttachment(Mailbox mailbox, String uid, int index, java.io.File file) throws MessagingException {
        jakarta.mail.Store store = connect();
        Folder folder = null;
        try {
            folder = store.getFolder(mailbox.mServerId == null || mailbox.mType == Mailbox.TYPE_INBOX ? "INBOX" : mailbox.mServerId);
            folder.open(Folder.READ_ONLY);
            for (int n = folder.getMessageCount(); n >= 1; n--) {
                jakarta.mail.Message message = folder.getMessage(n);
                if (!uid.equals(uidOf(folder, message))) {
                    continue;
                }
                java.util.List<Part> attachments = new java.util.ArrayList<>();
                collectParts(message, new EmailContent.Body(), attachments);
                if (index < attachments.size()) {
                    try (java.io.InputStream in = attachments.get(index).getInputStream()) {
                        java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                    return;
                }
            }
            throw new MessagingException(MessagingException.ATTACHMENT_NOT_FOUND, "No attachment " + index + " of " + uid);
        } catch (jakarta.mail.MessagingException | IOException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        } finally {
            try {
                if (folder != null && folder.isOpen()) {
                    folder.close(false);
                }
                store.close();
            } catch (jakarta.mail.MessagingException e) {
                EmailLog.w(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    /**
     * Walks the parts: the first text/plain and text/html become the body, the rest attachments.
     * The viewer of message files reads a file's parts by it too.
     */
    public static void collectParts(Part part, EmailContent.Body body, java.util.List<Part> attachments)
            throws jakarta.mail.MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                collectParts(multipart.getBodyPart(i), body, attachments);
            }
        } else if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) {
            attachments.add(part);
        } else if (part.isMimeType("text/plain") && body.mTextContent == null) {
            body.mTextContent = String.valueOf(part.getContent());
        } else if (part.isMimeType("text/html") && body.mHtmlContent == null) {
            body.mHtmlContent = String.valueOf(part.getContent());
        } else if (!part.isMimeType("text/*")) {
            attachments.add(part);
        }
    }
}
