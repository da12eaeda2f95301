/*
 * Runs the compose screen's background work: loading a referenced message for the view and sending
 * or saving a composed one. A CursorLoader queries the referenced message and passes its first
 * row, or null, to the view together with the loader id. For a send or save, postSendOrSave queues
 * prepareAndSend on one shared background thread. prepareAndSend turns the Message, the reference
 * message and any quoted text into ContentValues. dispatchSendOrSave and performSaveOrSend then
 * call the account's provider method with those values and with attachment descriptors opened
 * beforehand, and close the descriptors afterwards. Callbacks report the saved message and the
 * finish, and recipient usage is recorded after each send.
 */
package com.vivo.email.ui.compose;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.android.common.contacts.DataUsageStatUpdater;
import com.android.emailcommon.internet.MimeMessage;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.providers.Account;
import com.android.mail.providers.Attachment;
import com.android.mail.providers.Message;
import com.android.mail.providers.MessageModification;
import com.android.mail.providers.ReplyFromAccount;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.ContentProviderTask;
import com.android.mail.utils.EmailLog;
import com.google.common.collect.Lists;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.Uris;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringEx;
import com.vivo.email.mvpbase.BaseMvpPresenter;
import com.vivo.email.utils.HtmlHandle;
import com.vivo.library.coroutinex.JobExecutor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmailComposePresenter extends BaseMvpPresenter<IEmailComposeContract.IEmailComposeView> {
    private static final String TAG = EmailComposePresenter.class.getSimpleName();
    /**
     * One callbacks instance serves every restart; the loader id passed to the view tells the
     * results apart.
     */
    private MessageLoaderCallbacks loaderCallbacks = new MessageLoaderCallbacks();

    private class MessageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty cursor fails moveToFirst, so the view still gets a call, with null, and can
            // tell that the load ended; only the first row is ever used.
            if (data != null && data.moveToFirst()) {
                getView().onLoadMessageFinish(new Message(data), loader.getId());
            } else {
                getView().onLoadMessageFinish(null, loader.getId());
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The args Bundle must hold the uri under this key; restartMessageLoader always
            // supplies it.
            Uri refMessageUri = args.getParcelable("extra_refMessage_uri");
            return new CursorLoader(getContext(), refMessageUri, UIProvider.j, null, null, null);
        }
    }

    EmailComposePresenter(Context context) {
        super(context);
    }

    /**
     * Static, so all presenter instances share one thread, and posted send and save jobs run one
     * at a time in the order they were posted.
     */
    private static final HandlerThread sSendHandlerThread = new HandlerThread("Send Message Task Thread");

    static {
        // The thread must be started before the Handler below is built, because getLooper has no
        // looper for a thread that is not running; static initializers run in textual order.
        sSendHandlerThread.start();
    }

    private static final Handler sendHandler = new Handler(sSendHandlerThread.getLooper());

    private void addRecipients(List<String> recipientList, String addressesList) {
        if (recipientList == null) throw new IllegalArgumentException("recipientList cannot be null");
        if (TextUtils.isEmpty(addressesList)) {
            return;
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressesList);
        for (Rfc822Token token : tokens) {
            recipientList.add(token.getAddress());
        }
    }

    /*
     * Copies the message values and opened file descriptors into a Bundle and
     * calls the given provider method on the account.
     */
    private static Bundle callResolverSendOrSave(ContentResolver resolver, Account account,
                                                 String method, SendOrSaveMessage message) {
        // Only String, Boolean, Integer and Long values are copied; null values are skipped, and
        // any other type is logged and left out of the Bundle.
        final Bundle bundle = new Bundle(message.values.size());
        for (Map.Entry<String, Object> entry : message.values.valueSet()) {
            final Object value = entry.getValue();
            final String key = entry.getKey();
            if (value instanceof String) {
                bundle.putString(key, (String)value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean)value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer)value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long)value);
            } else if (value == null) {
                continue;
            } else {
                EmailLog.warn(TAG, "Unexpected object type: %s", value.getClass().getName());
            }
        }
        Bundle openedFds = message.getOpenedFds();
        if (openedFds != null) {
            // Descriptors travel under "opened_fds" so the provider can read attachments that were
            // opened on the sending side.
            bundle.putParcelable("opened_fds", openedFds);
        }
        // The provider's result is returned as is and may be null, which performSaveOrSend checks
        // before reading it.
        return resolver.call(account.l, method, account.l.toString(), bundle);
    }

    /**
     * Class that contains all of the info needed for a requested message send or save.
     */
    public static class SendOrSaveMessage {
        /**
         * Chooses the "save_message" or "send_message" provider method in performSaveOrSend, and
         * whether recipient usage is recorded.
         */
        public final boolean isSave;
        private final Bundle openedFds;
        /**
         * prepareAndSend passes the reference message's id string here, or an empty string when
         * there is no reference message.
         */
        final String sourceUri;
        /**
         * Mutable: performSaveOrSend adds "_id" to it when updating an existing draft.
         */
        final ContentValues values;
        final int requestId;

        /**
         * @param context         context used to open the attachments
         * @param requestId       the request id
         * @param values          the message to send or save
         * @param sourceUri       the uri of the referenced message, or an empty string
         * @param isSave          is this message a save or send
         * @param openedFds       opened file descriptors, if any
         * @param attachmentFiles attachments to open when no descriptors are given
         */
        public SendOrSaveMessage(Context context, int requestId, ContentValues values,
                                 String sourceUri, List<Attachment> attachmentFiles, Bundle openedFds, boolean isSave) {
            this.requestId = requestId;
            this.values = values;
            this.sourceUri = sourceUri;
            this.isSave = isSave;
            // Descriptors supplied by the caller take precedence; otherwise the attachments are
            // opened here on the constructing thread, which yields null when there are no
            // attachments.
            if (openedFds != null) {
                this.openedFds = openedFds;
            } else {
                this.openedFds = openAttachmentFds(context, attachmentFiles);
            }
        }

        Bundle getOpenedFds() {
            return openedFds;
        }

    }

    /**
     * Closes any file descriptors contained within the given SendOrSaveMessage.
     */
    private static void closeOpenedFds(SendOrSaveMessage message) {
        // Every value is expected to be a ParcelFileDescriptor; a failing close is ignored so the
        // remaining descriptors still get closed.
        Bundle openedFds = message.getOpenedFds();
        if (openedFds != null) {
            // Closing the PFD will close the FD contained within
            for (String key : openedFds.keySet()) {
                ParcelFileDescriptor fd = openedFds.getParcelable(key);
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {}
                }
            }
        }
    }

    /**
     * Attachment files are stored as URI references. Because send and save operations are queued
     * and performed on a separate thread, the screen may be gone before ContentResolver gets
     * around to read the associated files. So all associated attachments are opened up front
     * and their descriptors are kept in a Bundle keyed by the attachment uri.
     */
    private static Bundle openAttachmentFds(Context context, List<Attachment> attachments) {
        // Returns null rather than an empty Bundle when there is nothing to open; if every
        // attachment fails to open, an empty Bundle is returned.
        if (attachments == null || attachments.size() == 0) {
            return null;
        }
        final Bundle fds = new Bundle(attachments.size());
        final ContentResolver resolver = context.getContentResolver();
        for (Attachment attachment : attachments) {
            if (attachment != null) {
                final Uri uri = attachment.o;
                // Attachments without a usable uri are skipped.
                if (Uris.isEmpty(uri)) {
                    continue;
                }
                ParcelFileDescriptor pfd = null;
                try {
                    // A missing file or denied access is logged and that attachment is left out,
                    // while the rest still open.
                    pfd = resolver.openFileDescriptor(uri, "r");
                } catch (FileNotFoundException e) {
                    EmailLog.w(TAG, e, "Exception attempting to open attachment");
                } catch (SecurityException e) {
                    EmailLog.w(TAG, e, "Security Exception attempting to open attachment");
                }
                if (pfd != null) {
                    // Keyed by the uri string, so two attachments with the same uri share one key
                    // and the later descriptor replaces the earlier entry.
                    fds.putParcelable(attachment.o.toString(), pfd);
                }
            }
        }
        return fds;
    }

    /**
     * Reports the locale for the sending account; any failure is ignored.
     */
    private static void applyAccountLocale(Context context, ReplyFromAccount replyFromAccount) {
        com.android.emailcommon.provider.Account account =
                com.android.emailcommon.provider.Account.L0(context, replyFromAccount.e.v());

        // Any exception from the locale request is swallowed, so reporting the locale cannot stop
        // a send; it runs through JobExecutor, apart from the send itself.
        try {
            String locale = StringEx.of(replyFromAccount.g).value();
            LocaleRequest.getInstance(context).t018_10016(locale, account.w0(context).J);
        } catch (Exception e) {
        }

    }

    private void dispatchSendOrSave(final SendOrSaveMessage message, SendOrSaveCallback callback,
                                    ReplyFromAccount replyFromAccount,
                                    ReplyFromAccount originalRefMessageReplyFromAccount) {
        // A draft id of -1 means there is no existing draft to update.
        long draftId = callback.getDraftId();
        // Applies only when an original reference account is given and its account differs from
        // the sending one.
        if (originalRefMessageReplyFromAccount != null
                && !replyFromAccount.e.l
                .equals(originalRefMessageReplyFromAccount.e.l)) {
            if (draftId != -1L) {
                // The account changed: hand the old draft id to the previous account
                // and save the message as a new one
                final ContentResolver cr = getContext().getContentResolver();
                final ContentValues deleteValues =
                        new ContentValues();
                deleteValues.put("_id", draftId);
                // The update with the old draft id is issued only when the original account
                // supplies a target for it.
                if (originalRefMessageReplyFromAccount.e.y != null) {
                    new ContentProviderTask.UpdateTask().J(cr,
                            originalRefMessageReplyFromAccount.e.y, deleteValues, null,
                            null);
                }
                // Resetting to -1 makes performSaveOrSend store a new message instead of updating
                // the old draft; for example, draft 42 begun under account A and then sent from B
                // is saved under B without an "_id".
                draftId = -1L;
            }
        }

        performSaveOrSend(callback, draftId, message, replyFromAccount);
        // Saves do not count as contact usage; only sends record the recipients.
        if (!message.isSave) {
            updateRecipientUsage(
                    (String) message.values.get("toAddresses"),
                    (String) message.values.get("ccAddresses"),
                    (String) message.values.get("bccAddresses"));
        }
        // Reached only when performSaveOrSend returned without throwing, and success is always
        // passed as true here.
        callback.onSendOrSaveFinished(message, true);
    }

    private void updateRecipientUsage(String to, String cc, String bcc) {
        // Recipients are collected in to, cc, bcc order, and duplicates are kept.
        final ArrayList<String> recipients = Lists.newArrayList();
        addRecipients(recipients, to);
        addRecipients(recipients, cc);
        addRecipients(recipients, bcc);
        updateDataUsage(recipients);
    }

    private void prepareAndSend(final Context context, final int requestId,
                                final ReplyFromAccount replyFromAccount,
                                final ReplyFromAccount originalRefMessageReplyFromAccount,
                                final Message message, final Message refMessage, CharSequence quotedText, SendOrSaveCallback callback,
                                boolean save, int draftType, ContentValues overrideValues, Bundle openedFds) {
        final ContentValues values = new ContentValues();
        // The empty string doubles as "no reference message" and keeps the message id from being
        // written below.
        String messageId = refMessage != null ? refMessage.g.toString() : "";

        MessageModification.q(values,
                message.P());
        MessageModification.f(values,
                message.F());
        MessageModification.c(values, message.t());
        MessageModification.h(values,
                message.L());
        MessageModification.p(values, message.i);

        String htmlBody = message.q;
        String textBody = message.r;
        String fullHtmlBody = htmlBody;
        String fullTextBody = textBody;
        String quotedTextStr = null;
        // -1 means no quoted-text offset has been found; only a different value is written to the
        // values.
        int quotedTextOffset = -1;

        // With quoted text, both bodies get it appended, the text body via an HTML-to-text
        // conversion of the quote, and the quote flags are set.
        final boolean hasQuotedText = !TextUtils.isEmpty(quotedText);
        // The quoted text could be empty if user is deleting an existing quoted text
        if (hasQuotedText) {
            quotedTextStr = quotedText.toString();
            // Append the new quoted text to the HTML and text bodies.
            fullHtmlBody = htmlBody + quotedTextStr;
            fullTextBody = textBody + HtmlHandle.htmlToText(quotedTextStr);

            MessageModification.j(values,
                    draftType == 2);
            MessageModification.a(values, true);
        }

        // With no reference message, or one with neither body, both full bodies are stored and no
        // offset is recorded.
        if (refMessage == null || (TextUtils.isEmpty(refMessage.q)
                && TextUtils.isEmpty(refMessage.r))) {
            // Use whatever the user provided us (which may be a empty for a reply/forward.
            MessageModification.e(values, fullHtmlBody);
            MessageModification.d(values, fullTextBody);
        } else {
            // The quotedTextOffset is only set when there is quoted text
            if (!TextUtils.isEmpty(refMessage.q)) {
                // If the ref message is part html, set the html body.
                MessageModification.e(values,
                        fullHtmlBody);
                if (hasQuotedText) {
                    // The offset points into the full HTML body: the user's HTML length plus the
                    // offset QuotedTextView finds inside the quote; for example, 20 + 5 = 25.
                    quotedTextOffset = htmlBody.length() +
                            QuotedTextView.getQuotedTextOffset(quotedTextStr);
                }
            }
            if (!TextUtils.isEmpty(refMessage.r)) {
                MessageModification.d(
                        values, fullTextBody);
                // The text offset is used only when the HTML branch found none; it is where the
                // quote starts, for example 6 for a text body of "Thanks".
                if (hasQuotedText && quotedTextOffset == -1) {
                    quotedTextOffset = textBody.length();
                }
            }
            if (quotedTextOffset != -1) {
                MessageModification.m(values, quotedTextOffset);
            }
        }

        // Draft type derived from the compose mode
        MessageModification.i(values, EmailComposeActivity.getDraftType(draftType));

        MessageModification.b(values, message.m());
        // The message id is written only when a reference message supplied one.
        if (!TextUtils.isEmpty(messageId)) {
            MessageModification.n(values, messageId);
        }

        // Set the origin for this message, if it's being sent from a refMessage action
        if (refMessage != null) {
            // The origin values are copied only when this lookup returns a message; a null result
            // skips all of them.
            final EmailContent.Message originMessage = EmailContent.Message.y0(context, refMessage.e);
            if (originMessage != null) {
                MessageModification.g(values,
                        originMessage.W);
                if(replyFromAccount.e.M()){
                    MessageModification.k(values, originMessage.S);
                }else {
                    MessageModification.k(values, originMessage.V);
                }

                MessageModification.o(values, TextUtils.isEmpty(originMessage.X) ? originMessage.V
                        : originMessage.X + " " + originMessage.Y);
            }
        }

        MessageModification.l(values, MimeMessage.M());
        // Override values are applied last, so they replace any key computed above.
        if (overrideValues != null) {
            values.putAll(overrideValues);
        }
        // Locale reporting is handed to JobExecutor and not awaited, so the send continues without
        // it.
        JobExecutor.run(( ) -> {
            applyAccountLocale(context, replyFromAccount);
        });
        // The send or save runs synchronously on this thread; postSendOrSave passes null
        // descriptors, so the attachments are opened during construction here.
        dispatchSendOrSave(
                new SendOrSaveMessage(context, requestId, values, messageId, message.m(),
                        openedFds, save), callback, replyFromAccount,
                originalRefMessageReplyFromAccount);
        // Logged after dispatch, using the body lengths before any quoted text was appended.
        EmailLog.logEvent(TAG, "[compose] SendOrSaveMessage [" + requestId + "]"
                        + " posted (isSave: " + save + ") - bodyHtml length: "
                        + message.q.length()
                        + ", bodyText length: " + message.r.length() + ", quoted text pos: "
                        + quotedTextOffset + ", attach count: " + message.l(true),
                context,
                replyFromAccount.i,
                263176);
    }

    private void performSaveOrSend(SendOrSaveCallback callback, long draftId,
                                   SendOrSaveMessage message, ReplyFromAccount replyFromAccount) {
        final ContentResolver resolver = getContext().getContentResolver();
        // With an existing draft the values gain its "_id" so the provider updates that draft; the
        // result is ignored and onMessageSaved is not called.
        boolean sentMessage = draftId != -1L;
        final String saveOrSendMethod = message.isSave ? "save_message"
                : "send_message";
        try {
            EmailLog.logEvent(TAG, "ContentResolver call method to send or save the message.",
                    getContext(),
                    replyFromAccount.e.F(), 263169);
            if (sentMessage) {
                message.values.put("_id", draftId);
                callResolverSendOrSave(resolver, replyFromAccount.e, saveOrSendMethod,
                        message);
            } else {
                final Bundle result = callResolverSendOrSave(resolver, replyFromAccount.e,
                        saveOrSendMethod, message);
                Uri messageUri =
                        result != null
                                ? (Uri) result.getParcelable("messageUri")
                                : null;
                // For a new save, the returned messageUri is queried and its first row goes to
                // onMessageSaved so the caller learns the stored message; sends skip this query.
                if (message.isSave && messageUri != null) {
                    final Cursor cursor =
                            resolver.query(messageUri, UIProvider.j, null, null,
                                    null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                callback.onMessageSaved(message, new Message(cursor));
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }
        } finally {
            // Regardless of success/failure, close any opened file descriptors
            closeOpenedFds(message);
        }
    }

    /**
     * Passes the current accounts to the view.
     */
    public void checkValidAccounts() {
        EmailLog.e(TAG, "getSyncingAccounts Success");
        // The list from getAccounts(false) is handed straight to the view.
        getView().onCheckValidAccountsDone(AppDataFactory.getUiAccountDb().getAccounts(false));
    }

    public void postSendOrSave(final int requestId, final ReplyFromAccount replyFromAccount,
                               final ReplyFromAccount originalRefMessageReplyFromAccount, final Message message, final Message refMessage, final CharSequence quotedText,
                               final SendOrSaveCallback callback, final boolean save, final int draftType,
                               final ContentValues overrideValues) {
        // Returns at once; prepareAndSend, and so every SendOrSaveCallback call, runs on the
        // shared send thread rather than the caller's.
        sendHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareAndSend(getContext(), requestId, replyFromAccount,
                        originalRefMessageReplyFromAccount, message, refMessage, quotedText, callback, save, draftType,
                        overrideValues, null);
            }
        });
    }

    protected void updateDataUsage(List<String> addresses) {
        // Without contacts permission, usage is not recorded, and nothing reports that.
        if (PermissionManager.Companion.hasContactsPermission(getContext())) {
            new DataUsageStatUpdater(getContext()).a(addresses);
        }
    }

    /**
     * By the convention in dispatchSendOrSave, getDraftId returns -1 when no draft exists yet.
     */
    public interface SendOrSaveCallback {
        void onSendOrSaveFinished(SendOrSaveMessage message, boolean success);

        void onMessageSaved(SendOrSaveMessage message, Message msg);

        long getDraftId();

        void onBegin();
    }

    public void restartMessageLoader(LoaderManager loaderManager, Uri refMessageUri, int loaderId) {
        Bundle args = new Bundle(1);
        args.putParcelable("extra_refMessage_uri", refMessageUri);
        // restartLoader replaces any loader already running under this id, so a new uri starts a
        // fresh query.
        loaderManager.restartLoader(loaderId, args, loaderCallbacks);
    }
}
