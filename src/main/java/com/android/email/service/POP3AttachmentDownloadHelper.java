/*
 * A process-wide singleton that downloads POP3 attachments one at a time on a single worker
 * thread, in submission order. loadAttachment wraps each request in a task indexed by attachment
 * id and queues it. The task opens the mailbox's remote folder and maps remote messages by UID. It
 * then hands off to Pop3Service.fetchAttachment and reports the outcome through a weakly held
 * callback. When it ends normally, the task removes its own map entry.
 */
package com.android.email.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.email.EmailApplication;
import com.android.email.mail.Store;
import com.android.email.mail.store.Pop3Store;
import com.android.emailcommon.mail.Folder;
import com.android.emailcommon.mail.Message;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.service.IEmailServiceCallback;
import com.android.mail.utils.EmailLog;
import com.vivo.email.common.request.ffpm.FFPMLocaleRequest;
import com.vivo.email.lang.StringEx;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class POP3AttachmentDownloadHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private volatile static POP3AttachmentDownloadHelper instance = null;
    private ThreadPoolExecutor executor = null;
    /**
     * Keyed by attachment id. A second load for the same id replaces the entry, but both tasks
     * stay queued.
     */
    private ConcurrentHashMap<Long, AttachmentLoadTask> attachmentTasks = null;

    private POP3AttachmentDownloadHelper() {
        // Core and maximum size are both 1 and the queue is unbounded. So execute never rejects,
        // and tasks run strictly one after another.
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        attachmentTasks = new ConcurrentHashMap<Long, AttachmentLoadTask>();
    }

    public static POP3AttachmentDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (POP3AttachmentDownloadHelper.class) {
                if (instance == null) {
                    instance = new POP3AttachmentDownloadHelper();
                }
            }
        }
        return instance;
    }

    public void cancelLoadAttachment(long attachmentId) {
        EmailLog.e("POP3DownloadHelper", "cancelLoadAttachment attachmentId:" + attachmentId);
        if (executor != null) {
            AttachmentLoadTask task = attachmentTasks.get(attachmentId);
            if (task != null) {
                // remove only succeeds for a task still waiting in the queue. A task already
                // running keeps going, and its later removeTask call finds nothing.
                executor.remove(task);
                attachmentTasks.remove(attachmentId);
            }
        }
    }

    public void loadAttachment(IEmailServiceCallback cb, EmailContent.Attachment attachment, Account account,
            Mailbox mailbox,  boolean isNotifyFinish) {
        if (executor != null) {
            AttachmentLoadTask task = new AttachmentLoadTask(cb, attachment, account, mailbox, isNotifyFinish);
            attachmentTasks.put(attachment.id, task);
            executor.execute(task);
        }
    }

    /**
     * Called by each task at the end of run, on the worker thread.
     */
    void removeTask(long attachmentId) {
        EmailLog.e("POP3DownloadHelper", "taskOver attachmentId:" + attachmentId);
        if (attachmentTasks != null) {
            attachmentTasks.remove(attachmentId);
        }
    }

    /**
     * The executor runs this as a Runnable; the Thread itself is never started here.
     */
    private static class AttachmentLoadTask extends Thread {
        /**
         * A weak reference lets the caller's callback be collected mid-download, so each use
         * re-reads it and skips when null.
         */
        private WeakReference<IEmailServiceCallback>  callbackRef = null;
        private EmailContent.Attachment attachment = null;
        private Account account = null;
        private Mailbox mailbox = null;
        private boolean fullLoad = false;

        public AttachmentLoadTask(IEmailServiceCallback cb, EmailContent.Attachment attachment, Account account,
                Mailbox mailbox, boolean fullLoad) {
            super();
            callbackRef = new WeakReference<IEmailServiceCallback>(cb);
            this.attachment = attachment;
            this.account = account;
            this.mailbox = mailbox;
            this.fullLoad = fullLoad;
        }

        private void doLoadAttachment() throws RemoteException {
            EmailLog.e("POP3DownloadHelper", "doLoadAttachment Attachment id:" + attachment.getId());
            Pop3Store.Pop3Folder folder = null;
            try {
                Pop3Store store = (Pop3Store) Store.getInstance(account, EmailApplication.getINSTANCE());
                // Returning here reports nothing to the callback. folder is still null, so the
                // finally block does no work.
                if (store == null) {
                    return;
                }
                folder = (Pop3Store.Pop3Folder) store.getFolder(mailbox.serverId);
                folder.open(Folder.OpenMode.READ_WRITE);
                int remoteMessageCount = folder.getMessageCount();
                Pop3Store.Pop3Message[] remoteMessages = folder.getMessages(remoteMessageCount, remoteMessageCount);
                EmailLog.e("POP3DownloadHelper", "remoteMessageCount " + remoteMessageCount);
                // Keyed by UID so fetchAttachment can find the attachment's message. If UIDs
                // repeat, the last message wins.
                HashMap<String, Message> uidToMessageMap = new HashMap<String, Message>();
                for (Message message : remoteMessages) {
                    uidToMessageMap.put(message.getUid(), message);
                }
                Pop3Service.fetchAttachment(EmailApplication.getINSTANCE(), attachment, folder, uidToMessageMap, callbackRef.get());
                IEmailServiceCallback cb = callbackRef.get();
                if (cb != null) {
                    // Success is reported with the attachment's message key and zero for both
                    // trailing values.
                    cb.onLoadAttachmentStatus(attachment.messageKey, attachment.getId(), 0, 0);
                }
            }catch (MessagingException e) {
                EmailLog.logException("POP3DownloadHelper", e, "Error loading attachment");
                String email = account.emailAddress;
                int error = e.getExceptionType();
               // Only these two exception types, on an account with a non-empty address, are
               // passed to the failure reporter.
               if (!TextUtils.isEmpty(email) && (error == 17 || error == 16)) {
                   FFPMLocaleRequest.getInstance(EmailApplication.getINSTANCE()).onAttachmentFetchFailed(StringEx.toEmailName(email).value(), e);
               }

                // Writes a single column to the attachment's provider row so its stored UI state
                // reflects the failed load.
                ContentValues cv = new ContentValues(1);
                cv.put("uiState", 1);
                Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, attachment.getId());
                EmailApplication.getINSTANCE().getContentResolver().update(uri, cv, null, null);
                IEmailServiceCallback callback = callbackRef.get();
                if (callback != null) {
                    // Failure reports use 0 as the message key, unlike the success path.
                    callback.onLoadAttachmentStatus(0L, attachment.getId(), 32, 0);
                }
            } finally {
                // Runs on every exit once getFolder has returned, including when open throws, so
                // the connection is released.
                if (folder != null) {
                    folder.close(false);
                }
            }
        }

        @Override
        public void run() {
                // Only a RemoteException from the callback is caught. A runtime exception would
                // escape before removeTask, leaving the id in the map.
                try {
                    doLoadAttachment();
                } catch (RemoteException e) {
                    EmailLog.e("POP3DownloadHelper", "doLoadAttachment RemoteException e:" + e.getMessage());
                }
                getInstance().removeTask(attachment.id);
        }
    }
}
